/*
 * Holds one ad event's details as strings that default to empty, plus an integer platform that
 * defaults to 1. ActionModel carries it in advertEventModel.
 */
package com.obvavex.base.model.collection

import androidx.annotation.Keep
import com.obvavex.base.model.entity.IEntity

@Keep
data class AdvertEventModel(
    var eventId: String = "",
    var adAllianceName: String = "",
    var adTypeString: String = "",
    var adName: String = "",
    var adCodeBitsID: String = "",
    var adErrorCode: String = "",
    var adErrorMsg: String = "",
    var adMap: String = "",
    var adidentification: String = "",
    var platform: Int = 1,
) : IEntity
