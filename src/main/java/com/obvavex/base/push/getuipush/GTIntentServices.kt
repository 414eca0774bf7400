/*
 * Receives callbacks from the push SDK's GTIntentService. The client id the SDK assigns is stored
 * in UserManager.currentEnv. Transparent message payloads are decoded and only logged. A clicked
 * notification becomes a SplashActivity launch whose arguments depend on the scheme prefix of a
 * payload carried in its intent URI. The other callbacks do nothing.
 */
package com.obvavex.base.push.getuipush

import android.content.Context
import android.net.Uri
import com.igexin.sdk.GTIntentService
import com.igexin.sdk.message.GTCmdMessage
import com.igexin.sdk.message.GTNotificationMessage
import com.igexin.sdk.message.GTTransmitMessage
import com.obvavex.base.activity.SplashActivity
import com.obvavex.base.model.UserManager
import com.obvavex.base.util.CommUtil
import org.json.JSONException
import org.json.JSONObject

class GTIntentServices : GTIntentService() {

    override fun onReceiveServicePid(context: Context, pid: Int) {
    }

    override fun onReceiveClientId(context: Context, clientid: String) {
        UserManager.currentEnv = clientid
        CommUtil.logDebugDefault("onReceiveClientId -> clientid = $clientid")
    }

    override fun onReceiveMessageData(context: Context, msg: GTTransmitMessage) {
        // String(ByteArray) decodes with the platform default charset, which is UTF-8 on Android.
        val payload = String(msg.payload)
        CommUtil.logDebugDefault("receiver payload = $payload")
        msg.taskId
        msg.messageId
    }

    override fun onReceiveOnlineState(context: Context, online: Boolean) {}

    override fun onReceiveCommandResult(context: Context, cmdMessage: GTCmdMessage) {
    }

    override fun onNotificationMessageArrived(context: Context, msg: GTNotificationMessage) {
    }

    override fun onNotificationMessageClicked(context: Context, msg: GTNotificationMessage) {
        // 从 intentUri 的 fragment 中取出 S.payload 的值
        Uri.parse(msg.intentUri).fragment?.split(";")?.firstOrNull {
            it.startsWith("S.payload=")
        }?.substringAfter("=")?.let { payload ->
            when {
                // Prefixes are tested in order and the first match wins; home, theater and mine
                // pass 1, 0 and 2.
                payload.startsWith("seevideo://home") -> {
                    SplashActivity.start(context, 1)
                }

                payload.startsWith("seevideo://theater") -> {
                    SplashActivity.start(context, 0)
                }

                payload.startsWith("seevideo://mine") -> {
                    SplashActivity.start(context, 2)
                }

                payload.startsWith("seevideo://playdetail") -> {
                    // getQueryParameter percent-decodes, so params=%7B%22fakeId%22%3A%2212%22%7D
                    // gives {"fakeId":"12"}. Malformed JSON or a missing fakeId throws
                    // JSONException, which is printed, and nothing launches.
                    val urlJson = Uri.parse(payload).getQueryParameter("params")
                    try {
                        SplashActivity.start(context, 1008, JSONObject(urlJson).getString("fakeId"), "", true)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }

                payload.startsWith("seevideo://h5") -> {
                    val urlJson = Uri.parse(payload).getQueryParameter("params")
                    try {
                        // Reads h5 instead of fakeId and passes it fourth, with 1007 and false.
                        SplashActivity.start(context, 1007, "", JSONObject(urlJson).getString("h5"), false)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }

                else -> {
                    // Any other payload launches with 0, the same as theater.
                    SplashActivity.start(context, 0)
                }

            }

        }
    }
}
