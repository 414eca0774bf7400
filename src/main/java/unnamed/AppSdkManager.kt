/*
 * Sets up device identifiers, the ad, push, analytics and crash-report SDKs, and queues user
 * action events for upload. preInit runs early and calls initialize only when LocalStore.isAgreed
 * is true. initialize waits for initDeviceInfo to settle the device id before it starts the SDKs,
 * so the crash strategy receives LocalStore.deviceId. recordAction appends each event to a JSON
 * list kept in LocalStore, and uploadActionModels sends that batch once a count or time threshold
 * is met. Failed batches and failed single reports go into two separate stored lists, which the
 * callback classes write back and the next passing batch upload reads and clears.
 */
package unnamed

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.webkit.WebView
import com.anythink.core.api.ATSDK
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfig
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfigUserInfoForSegment
import com.igexin.sdk.PushManager
import com.qq.e.comm.managers.setting.GlobalSetting
import com.obvavex.base.R
import com.obvavex.base.model.UserManager
import com.obvavex.base.model.collection.ActionModel
import com.obvavex.base.model.collection.AdvertEventModel
import com.obvavex.base.model.collection.ClickEventModel
import com.obvavex.base.model.collection.VideoEventModel
import com.obvavex.base.util.CommUtil
import com.obvavex.base.util.KeyProvider
import com.tencent.bugly.crashreport.BuglyLog
import com.tencent.bugly.crashreport.CrashReport
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import java.util.Locale

object AppSdkManager {

    val instance get() = this

    /**
     * 使用界面名称
     */
    private var currentPageName: String = ""

    private var pageEnded = false

    /**
     * 广告SDK是否已初始化
     */
    private var adSdkInited = false

    /**
     * 上传数据的间隔时间
     */
    private var collectionInterval: Long = 30 * 1000

    /**
     * 上次数据收集的时间
     */
    private var lastDataCollectionTime: Long = 0

    /**
     * Cached result of getChannel; it stays empty until the first call resolves it, after which
     * the lookup chain is skipped.
     */
    private var channel: String = ""

    /**
     * Parses the stored JSON list of single-action reports that failed, fresh on every access. It
     * is null when nothing or a blank string is stored, so callers treat null and empty alike.
     * Each read yields a new list, so any change must be written back with storeNewFailureList.
     */
    internal val newFailureModels: MutableList<ActionModel>?
        get() {
            return LocalStore.getString("Data_actionModelsNewFailure")
                ?.takeIf { it.isNotBlank() }?.let {
                    JsonUtil.getGson().fromJson<MutableList<ActionModel>>(
                        it,
                        ListParameterizedType(ActionModel::class.java)
                    )
                }
        }
    /**
     * Same pattern, for the pending batch that recordAction builds up and a passing upload check
     * clears.
     */
    private val historyModels: MutableList<ActionModel>?
        get() {
            return LocalStore.getString("Data_actionModelsHistory")
                ?.takeIf { it.isNotBlank() }?.let {
                    JsonUtil.getGson().fromJson<MutableList<ActionModel>>(
                        it,
                        ListParameterizedType(ActionModel::class.java)
                    )
                }
        }
    /**
     * Same pattern, for batches whose bulk upload failed; HistoryUploadCallback saves them and
     * they are placed ahead of the next batch.
     */
    private val historyOldFailureModels: MutableList<ActionModel>?
        get() {
            return LocalStore.getString("Data_actionModelsHistoryOldFailure")
                ?.takeIf { it.isNotBlank() }?.let {
                    JsonUtil.getGson().fromJson<MutableList<ActionModel>>(
                        it,
                        ListParameterizedType(ActionModel::class.java)
                    )
                }
        }

    /**
     * Chooses deviceId in priority order: the stored imei, unless it is blank, "0" or contains one
     * of the two zero patterns; then oaid if it is set; then defaultDeviceId. For example, an imei
     * of "0" with a non-blank oaid gives the oaid.
     */
    internal fun refreshDeviceIds() {
        LocalStore.androidId = DeviceHelper.getAndroidID(Contexts.context)
        LocalStore.androidTestId = DeviceHelper.getGUID(Contexts.context)
        LocalStore.deviceId = if (LocalStore.imei.isNotBlank() && !LocalStore.imei.contains("000-00000000")
            && LocalStore.imei != "0" && !LocalStore.imei.contains("0000000000000000")
        ) {
            LocalStore.imei
        } else if (LocalStore.oaid.isNotBlank()) {
            LocalStore.oaid
        } else {
            LocalStore.defaultDeviceId
        }
    }

    private fun saveHistoryModels(actionModels: MutableList<ActionModel>) {
        LocalStore.putString("Data_actionModelsHistory", JsonUtil.toJson(actionModels))
    }

    internal fun storeNewFailureList(actionModels: MutableList<ActionModel>) {
        LocalStore.putString("Data_actionModelsNewFailure", JsonUtil.toJson(actionModels))
    }

    internal fun storeHistoryOldFailureList(actionModels: MutableList<ActionModel>) {
        LocalStore.putString("Data_actionModelsHistoryOldFailure", JsonUtil.toJson(actionModels))
    }

    /**
     * upload collected actions
     *
     * @param everyTime upload regardless of count and interval
     */
    private fun uploadActionModels(actionModels: MutableList<ActionModel>, everyTime: Boolean) {
        val size = actionModels.size
        // Because && binds tighter than ||, this sends when there are 30 or more items, or when
        // the batch is non-empty and more than collectionInterval (30 s) has passed since the last
        // upload, or when everyTime is set. For example, 5 items with the last upload 40 s ago are
        // sent, but 5 items after 10 s wait.
        if (size > 29 || System.currentTimeMillis() - lastDataCollectionTime > collectionInterval && actionModels.isNotEmpty() || everyTime) {
            // A further gate keyed on this name; when isExpired returns false nothing is sent and
            // the stored history stays as it is.
            if (CommUtil.isExpired("uploadData_reportStatistic")) {
                lastDataCollectionTime = System.currentTimeMillis()
                // History is cleared before the request so the same items are not taken from
                // history again; if the request fails, HistoryUploadCallback keeps them in the
                // old-failure list instead.
                saveHistoryModels(arrayListOf())
                val uploadActionModels = ArrayList<ActionModel>()
                // Earlier failed batches go first and their store is emptied, so they are sent
                // once with this request.
                historyOldFailureModels?.takeIf { it.isNotEmpty() }?.let {
                    uploadActionModels.addAll(it)
                    storeHistoryOldFailureList(arrayListOf())
                }

                uploadActionModels.addAll(actionModels)
                AppApi.collectBuriedPoints(uploadActionModels, HistoryUploadCallback(uploadActionModels))

                val buriedPointModels: MutableList<ActionModel> = ArrayList()
                // Single reports that failed earlier are retried one at a time; the store is
                // emptied first, and each retry that fails again is appended back by
                // NewFailureUploadCallback.
                newFailureModels?.takeIf { it.isNotEmpty() }?.let {
                    buriedPointModels.addAll(it)
                    storeNewFailureList(arrayListOf())
                    for (actionModel in buriedPointModels) {
                        AppApi.reportProductAction(actionModel, NewFailureUploadCallback(actionModel))
                    }
                }
            }
        }
    }

    /**
     * 设置WebView的数据目录后缀
     */
    private fun setWebViewDataDirectorySuffix() {
        // The API exists only from Android 9, so earlier versions skip it; using the process name
        // as the suffix gives each process its own WebView data directory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WebView.setDataDirectorySuffix(Application.getProcessName())
        }
    }

    /**
     * Always ends by calling listener: directly when a defaultDeviceId already exists or there is
     * no network, otherwise through DeviceIdCallback once fetchDeviceIds reports back.
     */
    private fun initDeviceInfo(context: Context, listener: ResultCallback<Void>) {
        // 0 means not yet chosen; a value in 1..100 is then picked once and kept.
        if (LocalStore.randomNum == 0) {
            LocalStore.randomNum = (1..100).random()
        }
        if (LocalStore.defaultDeviceId.isBlank()) {
            if (DeviceHelper.isNetworkAvailable(context)) {
                DeviceHelper.fetchDeviceIds(context, DeviceIdCallback(listener))
            } else {
                // Offline, the imei is cleared so refreshDeviceIds falls back to oaid or
                // defaultDeviceId.
                LocalStore.imei = ""
                refreshDeviceIds()
                listener.onResult(null)
            }
        } else {
            listener.onResult(null)
        }
    }

    private fun cacheUserAgent() {
        // Builds a WebView only to read its default user agent string and cache it in LocalStore.
        LocalStore.userAgent = WebView(AppInitializer.application).settings.userAgentString
    }

    private fun startAdSdk(listener: ResultCallback<Void>) {
        TTAdSdk.start(TTAdInitCallback(listener))
    }

    private fun initAdSdk(listener: ResultCallback<Void>) {
        val segment = MediationConfigUserInfoForSegment()
        // Segment info hands the resolved channel and the current user id to mediation.
        segment.setChannel(getChannel())
        segment.setUserId(UserManager.userId.toString())
        val mediationConfig = MediationConfig.Builder()
            .setMediationConfigUserInfoForSegment(segment)
            .build()
        val adConfig = TTAdConfig.Builder()
            .appId(if (AppConfig.isTestEnv()) "YOUR_PANGLE_APP_ID" else KeyProvider.pangleAppId)
            .useMediation(true)
            .supportMultiProcess(true)
            .debug(!AppConfig.isRelease())
            .appName(Contexts.getString(R.string.app_name))
            .setMediationConfig(mediationConfig)
            .useTextureView(true)
            .build()
        TTAdSdk.init(Contexts.context, adConfig)
        GlobalSetting.setPersonalizedState(0)
        // Start is triggered here with an empty listener; TTAdInitCallback still sets adSdkInited
        // on success, and checkAdSdkReady reads that flag.
        startAdSdk { }
    }

    fun initialize(context: Context, listener: ResultCallback<Void>? = null) {
        // Everything below runs only after initDeviceInfo reports back, so deviceId is settled
        // when the crash strategy reads it; the optional listener is called last.
        initDeviceInfo(context) {
            initAdSdk { }
            ATSDK.init(
                Contexts.context,
                if (AppConfig.isTestEnv()) "YOUR_TOPON_APP_ID" else KeyProvider.topOnAppId,
                if (AppConfig.isTestEnv()) "YOUR_TOPON_APP_KEY" else KeyProvider.topOnAppKey
            )
            ATSDK.setNetworkLogDebug(!AppConfig.isRelease())
            ATSDK.start()
            if (PushConfig.isPushEnabled()) {
                PushManager.getInstance().initialize(context)
                PushManager.getInstance().setScenePush(context, false)
            }
            UMConfigure.init(context, KeyProvider.umengAppKey, getChannel(), 1, null)
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL)
            UMConfigure.setLogEnabled(!AppConfig.isRelease())
            val strategy = CrashReport.UserStrategy(context)
            strategy.setAppChannel(getChannel())
            strategy.setAppVersion("2.4.0")
            strategy.setDeviceID(LocalStore.deviceId)
            strategy.setDeviceModel(Build.BRAND.lowercase(Locale.getDefault()))
            CrashReport.initCrashReport(context, KeyProvider.buglyAppId, !AppConfig.isRelease(), strategy)
            BuglyLog.setCache(30720)
            // A counter kept in LocalStore, raised by one on each initialize and attached to crash
            // reports as user data.
            val openTimes = LocalStore.getInt("DataCollection_appOpenTimes") + 1
            LocalStore.putInt("DataCollection_appOpenTimes", openTimes)
            CrashReport.putUserData(
                Contexts.context,
                "\u4eca\u5929\u51b7\u542f\u52a8\u6b21\u6570",
                openTimes.toString()
            )
            listener?.onResult(null)
        }
    }

    fun attachContext(context: Context) {
    }

    /**
     * type selects the payload field: 1 advert, 2 click, 3 video. If the type and the action's
     * class do not match, the model carries only its type. The event is appended to stored history
     * and saved before the upload check, and is also sent on its own at once through
     * reportProductAction.
     */
    fun recordAction(type: Int, action: Any) {
        val actionModel = ActionModel()
        actionModel.type = type
        if (type == 1 && action is AdvertEventModel) {
            actionModel.advertEventModel = action
        } else if (type == 2 && action is ClickEventModel) {
            actionModel.clickEventModel = action
        } else if (type == 3 && action is VideoEventModel) {
            actionModel.videoEventModel = action
        }
        val actionModels: MutableList<ActionModel> = ArrayList<ActionModel>()
        historyModels?.takeIf { it.isNotEmpty() }?.let {
            actionModels.addAll(it)
        }
        actionModels.add(actionModel)
        saveHistoryModels(actionModels)
        uploadActionModels(actionModels, false)
        AppApi.reportProductAction(actionModel, SingleActionUploadCallback(actionModel))
    }

    fun preInit() {
        // Order matters: the WebView data-directory suffix must be set before cacheUserAgent
        // creates the first WebView in the process.
        setWebViewDataDirectorySuffix()
        cacheUserAgent()
        UMConfigure.preInit(AppInitializer.application, KeyProvider.umengAppKey, getChannel())
        if (LocalStore.isAgreed) {
            initialize(AppInitializer.application)
        }
    }

    fun reportThrowable(t: Throwable) {
        t.printStackTrace()
        CrashReport.postCatchedException(t)
    }

    fun reportError(type: String, message: String) {
        CrashReport.postCatchedException(Throwable("$type: $message"))
    }

    fun setAdSdkInited(adSdkInited: Boolean) {
        AppSdkManager.adSdkInited = adSdkInited
    }

    fun isAdSdkInited(): Boolean {
        return adSdkInited
    }

    /**
     * Resolves once and then caches, trying in turn the default channel, LocalStore.channel, the
     * channel_name manifest meta-data and the packer channel, with "offical" as the last fallback.
     * A missing meta-data key gives "offical" directly, so the packer step runs only when that key
     * holds a blank value. The result is written to LocalStore only if nothing is stored there
     * yet.
     */
    fun getChannel(): String {
        if (channel.isBlank()) {
            val app = AppInitializer.application
            var name = ChannelUtil.getDefaultChannel(app)
            if (name.isBlank()) {
                name = LocalStore.channel
                if (name.isBlank()) {
                    val appInfo = app.packageManager?.getApplicationInfo(
                        app.packageName, PackageManager.GET_META_DATA
                    )
                    name = appInfo?.metaData?.getString("channel_name") ?: "offical"
                    if (name.isBlank()) {
                        val packerChannel = PackerChannelUtil.getChannel(app)
                        name = if (packerChannel.isNullOrBlank()) "offical" else packerChannel
                    }
                }
            }
            channel = name
            if (LocalStore.channel.isBlank()) {
                LocalStore.channel = channel
            }
        }
        return channel
    }

    /**
     * 判断广告SDK是否准备好
     */
    fun checkAdSdkReady(callback: ResultCallback<Boolean>) {
        // If the SDK is not started yet, this refreshes device ids and calls start again, then
        // reports adSdkInited as it stands when the start callback fires, so a failed start yields
        // false.
        if (adSdkInited) {
            callback.onResult(true)
        } else {
            refreshDeviceIds()
            startAdSdk { callback.onResult(adSdkInited) }
        }
    }

    /**
     * 开始页面统计
     */
    fun onPageStart(context: Context, pageName: String) {
        currentPageName = pageName
        pageEnded = false
    }

    /**
     * Moves the clock used by uploadActionModels; setting the current time delays the next timed
     * upload by collectionInterval.
     */
    fun setLastUploadTime(time: Long) {
        lastDataCollectionTime = time
    }

    /**
     * Forces an upload of whatever history is stored, skipping the count and interval checks but
     * still passing through the isExpired gate; nothing happens when history is empty.
     */
    fun uploadPendingActions() {
        val actionModels = ArrayList<ActionModel>()
        historyModels?.takeIf { it.isNotEmpty() }?.let {
            actionModels.addAll(it)
        }
        if (actionModels.isNotEmpty()) {
            uploadActionModels(actionModels, true)
        }
    }


}
