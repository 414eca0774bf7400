/*
 * The three type checks compare type alone and ignore open, so a caller that needs the feature
 * enabled checks both.
 */
package com.obvavex.base.model.entity

import androidx.annotation.Keep

/**
 * An app parameter from cdp/app/app_param/get, asked for by its code: whether the feature it
 * configures is on, and which of its variants (type 1, 2 or 3) applies.
 */
@Keep
data class ConfigEntity(
    /**
     * 开关
     */
    val open: Boolean = false,

    /**
     * 类型
     */
    val type: Int = 0
) : IEntity {

    /**
     * With type 0, the default when the reply has none, all three checks are false.
     */
    val isFirstType: Boolean
        get() = type == 1

    val isSecondType: Boolean
        get() = type == 2

    val isThirdType: Boolean
        get() = type == 3
}
