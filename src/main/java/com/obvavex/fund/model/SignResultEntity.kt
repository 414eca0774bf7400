package com.obvavex.fund.model

import androidx.annotation.Keep
import com.obvavex.base.model.entity.IEntity

/**
 * What one sign-in (or make-up) of /welfare/ac_sign/sign earned.
 */
@Keep
data class SignResultEntity(
    /**
     * 获得的金币数
     */
    val kcoinCount: Int = 0
) : IEntity
