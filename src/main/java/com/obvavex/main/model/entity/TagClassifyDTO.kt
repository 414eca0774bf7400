package com.obvavex.main.model.entity

import androidx.annotation.Keep
import com.obvavex.base.model.entity.IEntity

/**
 * A tag of a compilation (tagClassifyDTOList), shown as a label chip.
 */
@Keep
data class TagClassifyDTO(val id: Long = 0, val name: String = "") : IEntity
