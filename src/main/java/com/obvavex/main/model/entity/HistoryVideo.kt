/*
 * Mutable record of one watched video: position, title, time, cover image URL and fakeId.
 */
package com.obvavex.main.model.entity

import com.obvavex.base.model.entity.IEntity

data class HistoryVideo(var position:Int,var title:String,var time:Long,var coverImgUrl:String,var fakeId:String) :IEntity
