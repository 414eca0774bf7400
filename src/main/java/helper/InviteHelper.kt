/*
 * Gathers the invite flow in one singleton that keeps no state of its own. It scans a code with
 * the camera, pulls the code out of scanned text, fetches tasks and balances through TaskManager,
 * reads the user's own invite info from FundApi, and shares the link. Results come back through
 * callbacks.
 */
package helper

import android.app.Activity
import android.net.Uri
import com.daohen.social.wx.library.WxProvider
import com.google.zxing.BarcodeFormat
import com.google.zxing.integration.android.IntentIntegrator
import com.journeyapps.barcodescanner.BarcodeEncoder
import com.obvavex.base.app.BaseActivity
import com.obvavex.base.model.ResultCallback
import com.obvavex.base.model.entity.SimpleResult
import com.obvavex.fund.model.InviteSelfEntity
import com.obvavex.fund.model.TaskEntity
import api.FundApi
import manager.TaskManager

/**
 * 邀请: scanning and reading a friend's invite code, the invite tasks, the user's own code and
 * sharing the invite link. AppHelper is this same object.
 */
object InviteHelper {

    /**
     * Opens the QR scanner; [onResult] gets what it read, and nothing when the scan is cancelled.
     */
    fun scanQrCode(activity: Activity, onResult: (String) -> Unit) {
        // The activity is cast to BaseActivity, whose startActivityForResult overload takes a
        // result callback, so any other Activity throws ClassCastException. parseActivityResult
        // returns null for a request code other than IntentIntegrator.REQUEST_CODE.
        val scan = IntentIntegrator(activity).setDesiredBarcodeFormats(IntentIntegrator.QR_CODE).createScanIntent()
        (activity as BaseActivity).startActivityForResult(scan, IntentIntegrator.REQUEST_CODE) { (requestCode, resultCode, data) ->
            IntentIntegrator.parseActivityResult(requestCode, resultCode, data)?.contents?.let(onResult)
        }
    }

    /**
     * The invite code in what was scanned: the inviteCode of an invite link (AppConfig.shareLink),
     * else the text itself.
     */
    fun parseCode(content: String): String =
        Uri.parse(content.trim()).let { if (it.isHierarchical) it.getQueryParameter("inviteCode") else null } ?: content.trim()

    /**
     * Same result as parseCode. For example, " AB12 " has no inviteCode query, so it comes back as
     * AB12, and a link whose query carries inviteCode=AB12 also yields AB12.
     */
    fun parseInviteCode(content: String): String = parseCode(content)

    fun loadTasks(showLoading: Boolean, newTasks: Boolean, callback: (List<TaskEntity>) -> Unit) =
        TaskManager.fetchTasks(showLoading, newTasks, callback)

    /**
     * Alias of loadTasks with the same arguments and callback.
     */
    fun getTaskList(showLoading: Boolean, newTasks: Boolean, callback: (List<TaskEntity>) -> Unit) =
        loadTasks(showLoading, newTasks, callback)

    fun fetchCoinBalance(coin: Boolean, callback: (Double) -> Unit) = TaskManager.fetchCoinBalance(coin, callback)

    /**
     * The signed-in user's own invite code.
     */
    fun loadSelf(callback: (InviteSelfEntity) -> Unit) {
        // Only a result with a body reaches callback; with a null body, callback is never called.
        FundApi.getInviteInfo(object : ResultCallback<SimpleResult<InviteSelfEntity>>() {
            override fun onResult(result: SimpleResult<InviteSelfEntity>) {
                result.body?.let(callback)
            }
        })
    }

    /**
     * Shares the invite link [shareText] through WeChat under the app's name [appName]: as a
     * link to a friend, or as a poster (the link's QR code) to the timeline.
     */
    fun share(appName: String, shareText: String, isPoster: Boolean = false, text: String) {
        // Only a poster builds a QR bitmap of shareText, 400 by 400 pixels; a link passes null.
        // The last argument is true exactly when no poster is sent.
        val poster = if (isPoster) BarcodeEncoder().encodeBitmap(shareText, BarcodeFormat.QR_CODE, 400, 400) else null
        WxProvider.get().shareWebpage(shareText, appName, text, poster, !isPoster)
    }
}
