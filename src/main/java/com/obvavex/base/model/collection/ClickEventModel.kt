package com.obvavex.base.model.collection

import androidx.annotation.Keep
import com.obvavex.base.model.entity.IEntity

/**
 * A click event of ClickEventTracker, uploaded inside ActionModel as type 2. Every field has a
 * default, so unset fields stay empty or 0.
 */
@Keep
data class ClickEventModel(
    var eventId: String = "",
    var category: String = "",
    var index: Int = 0,
    var time: Long = 0,
    var count: Int = 0,
    //点击栏位名称
    var classificationName: String = "",
    var rank: Int = 0,
    var status: Int = 0,
) : IEntity
