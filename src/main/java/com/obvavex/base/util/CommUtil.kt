/*
 * Collects app-wide helpers in one singleton: network checks, money and count formatting,
 * throttling, lenient number parsing, debug logging, posting tasks on the app handler, coroutine
 * work, countdowns, toasts, a loading indicator and saving images to the system album. The shared
 * state is lastClickTime, which gives one throttle to every caller, plus two DecimalFormat
 * instances used by the formatters. An image save starts at saveBitmapToAlbum or saveImageFromUrl,
 * which build a dialog with an action. On confirm, that action asks for storage permission, shows
 * loading and saves through FileUtil, then dismisses loading and shows a toast. If a save by URL
 * fails, the image is loaded as a bitmap through Glide and saved again.
 */
package com.obvavex.base.util

import android.content.Context
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.os.CountDownTimer
import android.telephony.TelephonyManager
import android.util.Log
import android.widget.Toast
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.obvavex.base.app.BaseActivity
import com.obvavex.base.util.file.FileUtil
import java.text.DecimalFormat
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AppConfig
import unnamed.AppHelper
import unnamed.AppInitializer
import unnamed.CustomToast
import unnamed.DefaultContext
import unnamed.DialogBuilder
import unnamed.ImageOptions
import unnamed.ResultCallback
import unnamed.WorkTask

object CommUtil {
    /**
     * "0.0" always prints exactly one decimal, so 1.25 becomes a one-digit string rather than two.
     */
    private val oneDecimalFormat = DecimalFormat("0.0")
    private val twoDecimalFormat = DecimalFormat("0.00")
    
    // 存储上次点击事件的时间戳
    private var lastClickTime: Long = 0

    /**
     * Whether the device has a connected network of any type.
     */
    fun isNetworkAvailable(): Boolean {
        // Reads the application context from AppHelper, so callers need no Context of their own.
        val connectivityManager =
            AppHelper.getContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null active network, as when nothing is connected, falls through the safe call to
        // false.
        return connectivityManager.activeNetworkInfo?.isConnected == true
    }

    fun getNetworkType(context: Context): String {
        val connectivityManager=context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo=connectivityManager.activeNetworkInfo

        // Disconnected devices get an empty string, the same label as unknown types such as
        // Ethernet or unlisted mobile subtypes.
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnected) {
            return ""
        }

        return when (activeNetworkInfo.type) {
            ConnectivityManager.TYPE_WIFI -> "WIFI"
            ConnectivityManager.TYPE_MOBILE -> {
                when (activeNetworkInfo.subtype) {
                    // NR is matched first and every other subtype goes to the nested table; for
                    // example, LTE gives "4G", HSPAP gives "3G" and an unlisted subtype gives "".
                    TelephonyManager.NETWORK_TYPE_NR -> "5G"
                    else -> {
                        when (activeNetworkInfo.subtype) {
                            TelephonyManager.NETWORK_TYPE_GPRS,
                            TelephonyManager.NETWORK_TYPE_EDGE,
                            TelephonyManager.NETWORK_TYPE_CDMA,
                            TelephonyManager.NETWORK_TYPE_1xRTT,
                            TelephonyManager.NETWORK_TYPE_IDEN-> "2G"

                            TelephonyManager.NETWORK_TYPE_LTE -> "4G"

                            TelephonyManager.NETWORK_TYPE_UMTS,
                            TelephonyManager.NETWORK_TYPE_HSDPA,
                            TelephonyManager.NETWORK_TYPE_HSUPA,
                            TelephonyManager.NETWORK_TYPE_HSPA,
                            TelephonyManager.NETWORK_TYPE_EVDO_0,
                            TelephonyManager.NETWORK_TYPE_EVDO_A,
                            TelephonyManager.NETWORK_TYPE_EVDO_B,
                            TelephonyManager.NETWORK_TYPE_EHRPD,
                            TelephonyManager.NETWORK_TYPE_HSPAP -> "3G"
                            else->""
                        }
                    }
                }
            }
            else -> {
                ""
            }
        }
    }

    /**
     * 该方法用于将以分为单位的整型金额转换为以元为单位的格式化字符串
     * @param value 以分为单位的金额，整型
     * @return 以元为单位并格式化后的金额字符串
     */
    fun formatYuan(value: Int): String {
        // Drops trailing zeros by cases: 1200 gives "12", 1250 gives "12.5" through the
        // one-decimal format, and 1234 gives "12.34".
        return when {
            value % 100 == 0 -> (value / 100).toString()
            value % 10 == 0 -> oneDecimalFormat.format(value / 100.0)
            else -> twoDecimalFormat.format(value / 100.0)
        }

    }
    fun formatCount(value: Int): String {
        // Values below 10000 are returned unchanged, negatives included.
        return if (value < 10000) {
            value.toString()
        } else if (value >= 100000000) {
            // For example, 150000000 becomes 1.5 and then "1.5亿".
            oneDecimalFormat.format(value / 100000000.0) + "亿"
        } else {
            // For example, 12345 becomes 1.2345 and then "1.2万" after rounding to one decimal.
            oneDecimalFormat.format(value / 10000.0) + "万"
        }
    }
    /**
     * 判断距上次记录的时间是否已超过指定的时间间隔
     * @param timeInterval 时间间隔，单位为毫秒，默认为1000毫秒
     * @return 如果已超过指定的时间间隔返回true（并更新记录的时间），否则返回false
     */
    fun isIntervalElapsed(timeInterval: Int = 1000): Boolean {
        val currentTime = System.currentTimeMillis()
        // The test is strict, so a gap of exactly timeInterval returns false. The first call is
        // always true because lastClickTime starts at 0. Because the field is shared, a pass in
        // one place blocks every other caller for the interval.
        val isElapsed = (currentTime - lastClickTime) > timeInterval
        if (isElapsed) {
            // The time is updated only on a pass, so rapid repeated calls do not push the next
            // allowed time further back.
            lastClickTime = System.currentTimeMillis()
        }
        return isElapsed
    }
    fun isExpired(cacheKey:String,time:Long=1000,inUse:Boolean=true):Boolean{
        // Both the decision and its per-key timing are kept by AppConfig under cacheKey.
        return AppConfig.isIntervalElapsed(cacheKey,time)

    }

    /** [isIntervalElapsed] with its default interval, under the name the player pages use. */
    fun isReady(): Boolean = isIntervalElapsed()

    /** [isExpired] under the name the splash page uses. */
    fun canExecute(cacheKey: String, time: Long): Boolean = isExpired(cacheKey, time)

     fun logDebug(tag: String, message:String?){
        // Logging happens only when AppConfig reports debug, and a null message is skipped.
        if (AppConfig.isDebug()){
            message?.apply {
                Log.d(tag,message)
            }
        }
    }
     fun logDebugDefault(message: String?) {
        // A fixed tag lets these lines be filtered together.
        logDebug("@@@@@@@@@", message)
    }
    // 判断非空集合
    fun isCollectionNotEmpty(data: Collection<Any?>?): Boolean {
        return data != null && data.isNotEmpty()
    }
    // 判断非空哈希表
    fun isMapNotEmpty(data: Map<*, *>?): Boolean {
        return data != null && data.isNotEmpty()
    }
    fun toInt(value: Any?): Int {
        // The default is -1, so a real -1 and a failed parse look the same to the caller.
        return toInt(value, -1)
    }

    fun toInt(value: Any? , defaultValue: Int): Int {
        // 检查传入的值是否为空，为空则直接返回默认值
        if (value == null) {
            return defaultValue
        }
        // Traced: 3.9 gives 3, 4294967297L gives 1 (Long.toInt keeps the low 32 bits), "12" gives
        // 12, and "12.5" or "abc" throw NumberFormatException and return defaultValue.
        return try {
            // 根据传入值的类型进行不同的转换逻辑
            when (value) {
                is Number -> {
                    // 如果传入值是 Number 类型，根据其实际类型进行转换
                    when (value) {
                        is Int -> value.toInt()
                        is Long -> value.toLong().toInt()
                        is Float -> value.toFloat().toInt()
                        is Double -> value.toDouble().toInt()
                        // 其他数值类型，转换为字符串后解析为整数
                        else -> value.toString().toInt()
                    }
                }
                else -> {
                    // 如果传入值不是 Number 类型，尝试将其转换为字符串并解析为整数
                    value.toString().toInt()
                }
            }
        } catch (e: Exception) {
            // 捕获转换过程中可能出现的异常，返回默认值
            defaultValue
        }
    }
    /** [toInt] of a text; -1 when it is null or not a whole number. */
    fun parseInt(value: String?): Int = toInt(value)

    /** [toLong] of a text; -1 when it is null or not a whole number. */
    fun parseLong(value: String?): Long = toLong(value)

    // 将 Any 类型的值转换为 Long 类型，若转换失败则返回默认值
    fun toLong(value: Any?, defaultValue: Long = -1L): Long {
        if (value == null) {
            return defaultValue
        }
        return try {
            // Float and Double truncate toward zero, so 2.7 gives 2. Text must be a whole number,
            // so " 5" or "1e3" return defaultValue.
            when (value) {
                // 如果值已经是 Long 类型，直接返回该值
                is Long -> value
                // 如果值是 Int、Float 或 Double 类型，转换为 Long 类型
                is Int -> value.toLong()
                is Float -> value.toLong()
                is Double -> value.toLong()
                // 如果值是其他类型，将其转换为字符串后再解析为 Long 类型
                else -> value.toString().toLong()
            }
        } catch (e: Exception) {
            // 转换过程中出现异常，返回默认值
            defaultValue
        }
    }
    fun cancelTask(task: Runnable?){
        task?.apply {
            // Removes only posts of this exact Runnable that have not run yet; a null task does
            // nothing.
            AppInitializer.getAppHandler().removeCallbacks(task)
        }
    }
    /** [cancelTask] under the name the splash pages use. */
    fun removeCallbacks(task: Runnable?) = cancelTask(task)

    /** [postTask] under the name the splash pages use. */
    fun postDelayed(delayMillis: Long, task: Runnable) = postTask(delayMillis, task)

    fun postTask(delayMillis:Long,task: Runnable){
        if (delayMillis==0L){
           // A zero delay uses post, which queues the task behind pending messages rather than
           // running it at once.
           AppInitializer.getAppHandler().post(task)
        }else{
            AppInitializer.getAppHandler().postDelayed(task,delayMillis)

        }
    }

    fun <T> runOnWorkThread(
        work: WorkTask<T>,
        activity: BaseActivity? = null
    ): WorkTask<T> {
        // 优先使用 Activity 提供的协程作用域，无 Activity 则用 app 作用域
        val coroutineScope = activity?.lifecycleScope ?: AppInitializer.createAppScope()

        // The launch returns at once, so the caller gets work back before doInBackground finishes.
        coroutineScope.launch {
            // 在指定的调度器上执行耗时任务
            val result= withContext(DefaultContext.getDispatcher()){
                work.doInBackground()
            }
            work.onSuccess(result)
            // After onSuccess, the coroutine's own scope goes to the activity's bindScope or to
            // AppInitializer.cancelScope.
            if (activity != null) {
                activity.bindScope(this)
            } else {
                AppInitializer.cancelScope(this)
            }
        }
        return work
    }
    // 启动倒计时的函数
    fun startCountdown(
        intervalTime: Long,
        totalTimes: Int,
        callback: ResultCallback<Int>
    ): CountDownTimer {
        // For example, intervalTime 1000 and totalTimes 5 give a 5000 ms countdown.
        val millisInFuture = intervalTime * totalTimes
        val countDownTimer = object : CountDownTimer(millisInFuture, intervalTime) {
            override fun onTick(millisUntilFinished: Long) {
                // 计算已经过去的次数
                if (millisUntilFinished > 0) {
                    // Traced with 5000 ms: the first tick, near 5000 left, reports 0; a tick near
                    // 3998 left reports (5000-3998)/1000 = 1. Integer division rounds down.
                    val elapsedTimes = (millisInFuture - millisUntilFinished) / intervalTime
                    // 回调已经过去的次数
                    callback.onResult(elapsedTimes.toInt())
                }
            }

            // Reports totalTimes itself, 5 in the example, because no tick computes the full
            // count.
            override fun onFinish() {
                // 回调已经到达总次数
                callback.onResult(totalTimes)
            }
        }
        // The timer is already started on return; callers keep the result so they can cancel it.
        countDownTimer.start()
        return countDownTimer
    }


    fun saveBitmapToAlbum(context: Context, bitmap: Bitmap?) {
        (context as? BaseActivity)?.takeIf { it.isInteractive && bitmap != null } ?.let {
            // Nothing happens unless context is an interactive BaseActivity and bitmap is
            // non-null. The save waits for the action's confirm.
            DialogBuilder(it)
                .setTitle("保存到相册")
                .setAction(SaveBitmapAction(it, bitmap))
        }
    }


    // 保存图片通过 URL
    fun saveImageFromUrl(context: Context, url: String?) {
        (context as? BaseActivity)?.takeIf { it.isInteractive }
            ?.let {
                // url is not checked here; a null is passed through to SaveUrlAction.
                DialogBuilder(it)
                    .setTitle("保存到相册")
                    .setAction(SaveUrlAction(it, url))
            }
    }

    fun showToast(msg:String?) {
        if (!msg.isNullOrBlank()) {
            // Messages over seven characters get the long duration, so the six-character save
            // messages use the short one.
            if (msg.length > 7) {
                CustomToast.makeText(AppHelper.getContext(), msg, Toast.LENGTH_LONG).show()
            } else {
                CustomToast.makeText(AppHelper.getContext(), msg, Toast.LENGTH_SHORT).show()

            }
        }
    }

    fun showLoading() {
        AppHelper.showLoading()

    }

    fun dismissLoading() {
        AppHelper.hideLoading()

    }

    /**
     * Saves an in-memory bitmap after the dialog's confirm: permission, then loading, then
     * FileUtil, then dismiss and toast.
     */
    class SaveBitmapAction(
        private val context: Context,
        private val bitmap: Bitmap?
    ) : DialogBuilder.DialogAction() {
        /**
         * The cast assumes a BaseActivity, which saveBitmapToAlbum only ever passes.
         */
        override fun onConfirm() {
            (context as BaseActivity).checkStoragePermissions { success ->
                saveBitmapAfterPermission(bitmap, success)
            }
        }

        private fun saveBitmapAfterPermission(bitmap: Bitmap?, success: Boolean) {
            // If permission is denied, nothing happens: loading is never shown and no toast
            // appears.
            if (success) {
                showLoading()
                FileUtil.saveToSystemAlbum(bitmap = bitmap) { success ->
                    onBitmapSaveResult(success)
                }
            }
        }

        /**
         * Pairs with the showLoading above, whatever the outcome.
         */
        private fun onBitmapSaveResult(success: Boolean) {
            dismissLoading()
            showToast(if (success) "已保存到相册" else "照片保存失败")
        }
    }

    /**
     * Saves an image by URL after the dialog's confirm, and on failure tries again with the image
     * loaded as a bitmap.
     */
    class SaveUrlAction(
        private val context: Context,
        private val url: String?
    ) : DialogBuilder.DialogAction() {

        override fun onConfirm() {
            (context as BaseActivity).checkStoragePermissions { success ->
                saveUrlAfterPermission(url, context, success)
            }
        }

        private fun saveUrlAfterPermission(url: String?, context: Context, success: Boolean) {
            if (success) {
                showLoading()
                // The callback parameter shadows the permission flag of the same name.
                FileUtil.saveToSystemAlbum(url) { success ->
                    onUrlSaveResult(context, url, success)
                }
            }
        }

        private fun onUrlSaveResult(context: Context, url: String?, success: Boolean) {
            if (success) {
                showToast("已保存到相册")
            } else {
                // 按 URL 保存失败时，先加载出图片再按位图保存
                (context as BaseActivity).getGlideManager()
                    ?.asBitmap()
                    ?.apply(ImageOptions.centerCrop)
                    ?.load(url)
                    ?.into(object : SimpleTarget<Bitmap>() {
                        // A saved bitmap reports through onSaveResult, which shows either the
                        // success or the failure toast.
                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                        ) { FileUtil.saveToSystemAlbum(bitmap = resource) { success ->
                            onSaveResult(success)
                        }
                        }
                    })
            }

            // Runs right after the success toast, or as soon as the fallback load is queued
            // without waiting for it; onSaveResult dismisses again when the fallback save
            // finishes.
            dismissLoading()
        }

        // 保存操作完成后调用的方法
        private fun onSaveResult(success: Boolean) {
            dismissLoading()
            // Uses the same two messages as the bitmap action, so both paths give the same
            // feedback.
            val message = when {
                success -> "已保存到相册"
                else -> "照片保存失败"
            }
            showToast(message)
        }
    }

}
