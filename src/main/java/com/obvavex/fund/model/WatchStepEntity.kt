/*
 * Data holder with two integer values, both defaulting to zero; @Keep preserves it through code
 * shrinking.
 */
package com.obvavex.fund.model

import androidx.annotation.Keep

import com.obvavex.base.model.entity.IEntity

@Keep
data class WatchStepEntity(val timeSection:Int = 0, val extra:Int = 0):IEntity
