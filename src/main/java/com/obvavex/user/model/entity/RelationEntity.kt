/*
 * Pairs a count, default 0, with a required type code.
 */
package com.obvavex.user.model.entity

import androidx.annotation.Keep
import com.obvavex.base.model.entity.IEntity

@Keep
data class RelationEntity(
    val count: Int = 0,
    val type: Int
) : IEntity
