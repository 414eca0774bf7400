/*
 * Describes one collected user action for reporting. It holds a type code and optional advert,
 * click or video detail. On creation it is stamped with the time, fixed version literals, device,
 * network, channel and identifiers read from the shared stores.
 */
package com.obvavex.base.model.collection

import android.os.Build
import androidx.annotation.Keep
import com.obvavex.base.model.entity.IEntity
import unnamed.AppConfig
import unnamed.AppHelper
import unnamed.AppSdkManager
import unnamed.BatchStore
import unnamed.DateUtils

/**
 * Only the four constructor properties are used by equals, hashCode, toString and copy. The body
 * values are read again for each new instance, so copy() gets a fresh time and current
 * identifiers. Two records that differ only in time compare equal.
 */
@Keep
data class ActionModel(
    var type: Int = 1,
    var advertEventModel: AdvertEventModel? = null,
    var clickEventModel: ClickEventModel? = null,
    var videoEventModel: VideoEventModel? = null
) : IEntity {


    //时间
    val time: String = DateUtils.getCurrentDateTime()

    //uid
    val uid = BatchStore.instance.uid

    //版本名
    val versionName = "2.4.0"

    //版本号
    val versionCode = 2024030800

    //手机型号
    val model: String = Build.MODEL

    //安卓版本
     val system = Build.VERSION.SDK_INT

    //渠道号
    val channel = AppSdkManager.instance.getChannel()

    //网络环境
    val network = AppHelper.instance.getNetworkType()

    //手机
    val device: String = Build.DEVICE

    //OAID
    val oaid = BatchStore.instance.oaid

    //Android ID
    val androidId = BatchStore.instance.androidId

    /**
     * 登录keyID
     */
    val keyId = BatchStore.instance.keyId

    /**
     * 活跃sID
     */
    val sId = BatchStore.instance.getSId()

    /**
     * 渠道
     */
    val clientId = AppConfig.instance.channelCode

    /**
     * 激活码
     */
    val batchId = BatchStore.instance.batchId

    /**
     * BID值
     */
    val BID = BatchStore.instance.getBid()

    /**
     * UA
     */
    val ua = BatchStore.instance.userAgent
}
