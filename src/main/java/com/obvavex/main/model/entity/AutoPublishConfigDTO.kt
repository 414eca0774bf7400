package com.obvavex.main.model.entity

import androidx.annotation.Keep
import com.obvavex.base.model.entity.IEntity

/**
 * The release schedule of a compilation still being updated: from beginTime
 * ("yyyy-MM-dd HH:mm:ss"), publishNum new episodes each day at that time of day.
 */
@Keep
data class AutoPublishConfigDTO(val beginTime: String = "", val publishNum: Int = 0) : IEntity
