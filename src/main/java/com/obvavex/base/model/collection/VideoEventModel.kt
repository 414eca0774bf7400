package com.obvavex.base.model.collection

import androidx.annotation.Keep
import com.obvavex.base.model.entity.IEntity

/**
 * A video event of VideoEventTracker, uploaded inside ActionModel as type 3. Every field has a
 * default, so unset fields stay empty or 0.
 */
@Keep
data class VideoEventModel(
    var eventId: String = "",
    var videoName: String = "",
    var time: Long = 0,
    var index: Int = 0,
    //点击栏位名称
    var classification: String = "",
    var count: Int = 0,
    var rank: Int = 0,
) : IEntity
