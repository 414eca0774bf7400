/*
 * Title and content pair; both default to empty strings.
 */
package com.obvavex.user.model.entity

import androidx.annotation.Keep
import com.obvavex.base.model.entity.IEntity

@Keep
data class OccupationEntity(
    val title: String = "",
    val content: String = ""
) : IEntity
