package com.obvavex.main.model.entity

import androidx.annotation.Keep
import com.obvavex.base.model.entity.IEntity

/**
 * A section of a home group (GroupEntity.sections); style is TREE, RECOMMEND or PLAY, as in
 * TheaterEntity.
 */
@Keep
data class SectionEntity(val id: Long = 0, val name: String = "", val style: String = "") : IEntity
