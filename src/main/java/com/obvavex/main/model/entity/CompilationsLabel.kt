package com.obvavex.main.model.entity

import androidx.annotation.Keep
import com.obvavex.base.model.entity.IEntity

/**
 * A label of a compilation (its labels).
 */
@Keep
data class CompilationsLabel(val id: Long = 0, val name: String = "") : IEntity
