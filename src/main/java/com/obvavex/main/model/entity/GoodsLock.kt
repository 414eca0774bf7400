/*
 * Immutable record of one goods lock entry: price, goods and episode identifiers, lock rules and
 * timestamps.
 */
package com.obvavex.main.model.entity

import androidx.annotation.Keep
import com.obvavex.base.model.entity.IEntity

/**
 * The time fields differ in type: createTime is a String while updateTime is a Long.
 */
@Keep
data class GoodsLock(
    val advertisingId: Long,
    val beginWithEpisodicSequence: Int,
    val cashPrice: Int,
    val compilationsId: Int,
    val createTime: String,
    val effectiveType: String,
    val fruitNum: Int,
    val goodsId: Long,
    val goodsType: String,
    val id: Long,
    val lockType: String,
    val logicDelete: String,
    val releaseWay: String,
    val updateTime: Long,
    val hour24: Int,//是否24小时解锁
    val total: Int
) :IEntity
