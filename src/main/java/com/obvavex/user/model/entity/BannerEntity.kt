/*
 * Immutable banner record; every field has a default, so it can be built without arguments.
 */
package com.obvavex.user.model.entity

import androidx.annotation.Keep
import com.obvavex.base.model.entity.IEntity

@Keep
data class BannerEntity(
    val recordId: Long = 0L,
    val name: String = "",
    val photo: String = "",
    val url: String = ""
) : IEntity
