/*
 * Runs the cold-start entry screen. On first launch it blocks on a privacy consent dialog, then
 * starts app initialization, a fallback timer and an optional cold-open splash ad, and every path
 * ends in jumpToMain. jumpToMain waits for a force-update check and a deferred link lookup, with a
 * 3 s fallback, before calling openTarget. openTarget builds a Box from an explicit Box, intent
 * extras, a deep link or the clipboard and hands it to the main page. The flags mJumped and
 * mHandledBox make the jump and the navigation each happen at most once, however many timers and
 * callbacks fire.
 */
package com.obvavex.base.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.obvavex.base.R
import com.obvavex.base.app.BaseActivity
import com.obvavex.base.databinding.HomeActivitySplashBinding
import com.obvavex.base.model.UserManager
import com.obvavex.base.model.entity.IEntity
import com.obvavex.base.util.CommUtil
import org.json.JSONObject
import unnamed.AdEcpmLogger
import unnamed.AdManager
import unnamed.AdvertManager
import unnamed.UmengEvent
import unnamed.AppConfig
import unnamed.AppHelper
import unnamed.AppInitializer
import unnamed.AppSdkManager
import unnamed.AppUpdateManager
import unnamed.BaseDialog
import unnamed.ClickEventTracker
import unnamed.DeferredLinkManager
import unnamed.DeviceCheck
import unnamed.PageRouter
import unnamed.PreferenceStore
import unnamed.StartupTask

/**
 * 闪屏页（冷启动入口）：
 * - 首次进入先确认隐私协议
 * - 冷启动初始化与开屏广告，结束后跳转主页
 */
class SplashActivity : BaseActivity() {
    /**
     * Target handed to the main page; in openTarget, code 1007 carries its value in url and 1008
     * carries it in the fakeID slot, while isPush is only set through start.
     */
    class Box(var to: Int, var fakeID: String = "", val url: String = "", var isPush: Boolean = false) : IEntity
    private lateinit var mBinding: HomeActivitySplashBinding
    /**
     * Guards jumpToMain, which the timeout, the no-ad path, the ad-closed callback and the
     * SDK-not-ready path can all reach.
     */
    private var mJumped = false
    /**
     * Separate from mJumped because checkStartup calls openTarget directly, bypassing jumpToMain,
     * when the main page already exists.
     */
    private var mHandledBox = false   // openTarget 只执行一次
    // 超时兜底
    private val mTimeoutTask = Runnable { onTimeout() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // 低版本系统不支持，仅显示提示
        if (DeviceCheck.isUnsupported()) {
            CommUtil.postDelayed(300L) {
                showOldVersionToast()
            }
            return
        }
        
        mBinding = HomeActivitySplashBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        setTransparentStatus(mBinding.vEmpty)
        setPageName("闪屏页面")

        // Until consent is stored, SDK initialization waits for the confirm button, and the dialog
        // ignores back presses and outside touches, so the user must choose.
        if (!PreferenceStore.instance.isPrivacyAgreed()) {
            object : BaseDialog(this) {
                override fun getLayoutId(): Int = R.layout.home_dialog_privacy
                override fun cancelable(): Boolean = false
                override fun cancelOnTouchOutside(): Boolean = false
                override fun initView(view: View) {
                    view.findViewById<View>(R.id.dialogEnsure).setOnClickListener {
                        dismiss()
                        // Consent is saved before SDK init so later launches skip the dialog;
                        // checkStartup runs only once initialize calls back.
                        PreferenceStore.instance.setPrivacyAgreed(true)
                        AppSdkManager.initialize(AppInitializer.application) {
                            checkStartup()
                        }
                    }
                    view.findViewById<View>(R.id.dialogCancel).setOnClickListener {
                        dismiss()
                        // Declining closes the splash without initializing anything.
                        this@SplashActivity.finish()
                    }
                    view.findViewById<View>(R.id.tvProtocol).setOnClickListener {
                        PageRouter.openPrivacyPolicyPage(this@SplashActivity)
                    }
                    view.findViewById<View>(R.id.tvPrivacy).setOnClickListener {
                        PageRouter.openAgreementPage(this@SplashActivity)
                    }
                }
            }.show()
        } else {
            checkStartup()
        }
    }

    private fun jumpToMain() {
        // 只执行一次
        if (mJumped) return
        mJumped = true
        // Opens the default page if the deferred link lookup has not answered within 3 s.
        val openDefaultPage = Runnable { openTarget(null) }
        CommUtil.postDelayed(3000L, openDefaultPage)
        // The first lambda continues startup; the trailing lambda only removes the fallback and
        // does not navigate.
        AppUpdateManager.checkForceUpdate(true, {
            DeferredLinkManager.fetchBatchId { url ->
                CommUtil.removeCallbacks(openDefaultPage)
                if (url.isNullOrBlank()) {
                    openTarget(null)
                } else {
                    ClickEventTracker.AttributionReporting.instance.trackClick(1)
                    UmengEvent.AttributionReporting.instance.trackEvent(mapOf("type" to 1))
                    // A found link is reported for attribution, then opened as code 1008 with the
                    // url in the fakeID slot.
                    openTarget(Box(1008, url))
                }
            }
        }) {
            CommUtil.removeCallbacks(openDefaultPage)
        }

    }

    private fun checkStartup() {
        // If the main page is already in the stack, init, ads and timers are skipped and
        // navigation happens at once.
        if (AppInitializer.activityStack.hasActivityNamed("com.obvavex.main.MainActivity")) {
            openTarget(null)
            return
        }

        // A true "start_splash" value gives a 10 s timeout, otherwise 7 s.
        val isFirst = PreferenceStore.instance.getBoolean("start_splash")
        CommUtil.postDelayed(if (isFirst) 10000L else 7000L, mTimeoutTask)
        AppInitializer.initialize()
        runInitWork()
        // Ad SDK readiness chooses between showing the cold ad and jumping straight on.
        AppSdkManager.checkAdSdkReady { ready -> onColdCheck(ready) }
    }
    private fun onColdCheck(ready: Boolean) {
        if (ready) loadColdSplashAd() else jumpToMain()
    }

    /** 加载冷启动开屏广告：有广告时填入容器，无广告时稍后进入主页 */
    private fun loadColdSplashAd() {
        // When canExecute refuses this key, no ad loads and the timeout task is left to perform
        // the jump.
        if (!CommUtil.canExecute("getColdSplashCode", 2000L)) return
        AdvertManager.loadColdOpenAd { adData ->
            if (adData == null || !adData.advertisementStatus) {
                // No ad data, or a false status, waits 1 s and then jumps.
                CommUtil.postDelayed(1000L) { onAdTimeout() }
            } else {
                // The ad is placed in splashContainer; its boolean result goes to onColdAdClosed.
                AdManager.loadSplashAd(mBinding.splashContainer, adData) { onColdAdClosed(it) }
            }
        }
    }

    private fun onColdAdClosed(it: Boolean) {
        // Only false moves on; true leaves the screen waiting for a later result or the timeout.
        if (!it) jumpToMain()
    }

    private fun onAdTimeout() = jumpToMain()

    private fun runInitWork() {
        // When canExecute refuses this key, the entire init block is skipped.
        if (!CommUtil.canExecute("initWork", 3000L)) return

        AppConfig.userToken = ""
        AppConfig.setColdStartTime(System.currentTimeMillis())
        AppSdkManager.setLastUploadTime(System.currentTimeMillis())
        AdEcpmLogger.initialize()
        // Everything inside waits for UserManager.prepare, and user info and data refresh only for
        // a logged-in user.
        UserManager.prepare {
            if (UserManager.isLoggedIn()) {
                UserManager.refreshUserInfo()
                UserManager.refreshUserData()
            }
            AdEcpmLogger.report(1)
            UmengEvent.ColdInitiate.instance.trackEvent(mapOf("cold_initiate" to "cold_initiate"))
            ClickEventTracker.ColdInitiate.instance.trackClick()
            AppSdkManager.uploadPendingActions()
            AdvertManager.registerCallbacks()
            StartupTask.execute()
        }
    }

    private fun onTimeout() { jumpToMain() }

    private fun openTarget(box: Box?) {
        // The flag is set before the target is built, so any later caller returns immediately.
        if (mHandledBox) return   // 只跳转一次
        mHandledBox = true
        // Source order is the passed box, the serializable "box" extra from start, the "seevideo"
        // extra, the "payload" extra, intent data, then clipboard text; a null result still opens
        // the main page.
        val target = box ?: intent.getSerializableExtra("box") as? Box ?: run {
            val seevideoParam = intent.getStringExtra("seevideo")
            // 解析 URI
            val uri = if (seevideoParam.isNullOrEmpty()) {
                val payloadParam = intent.getStringExtra("payload")
                if (payloadParam.isNullOrEmpty()) {
                    // 依次尝试 intent 的 data（deep link）和剪贴板内容
                    intent.data ?: Uri.parse(AppHelper.getClipboardText() ?: "")
                } else {
                    Uri.parse(intent.getStringExtra("payload"))
                }
            } else {
                Uri.parse(intent.getStringExtra("seevideo"))
            }
            val host = uri?.host
            // The clipboard is cleared only when a parsed uri has a host.
            if (uri == null || host == null) return@run null
            AppHelper.clearClipboard()
            val (to, value) = when {
                uri.scheme == "seevideo" && !host.isBlank() -> {
                    when (host) {
                        "theater" -> {
                            Pair(0, "")
                        }

                        "home" -> {
                            Pair(1, "")
                        }

                        "mine" -> {
                            Pair(2, "")
                        }

                        "shareUrl" -> {
                            val param = uri.getQueryParameter("url")
                            Pair(1007, param)
                        }

                        "h5" -> {
                            val param = uri.getQueryParameter("params")
                            val h5Url =
                                param?.let { runCatching { JSONObject(it).get("h5").toString() }.getOrNull() }
                            Pair(1007, h5Url)
                        }

                        "playdetail" -> {
                            val param = uri.getQueryParameter("params")
                            val fakeId =
                                param?.let { runCatching { JSONObject(it).get("fakeId").toString() }.getOrNull() }
                            Pair(1008, fakeId)
                        }

                        else -> Pair(0, null)
                    }
                }

                else -> {
                    Pair(0, null)
                }
            }

            if (value == null && uri.scheme == "seevideo") return@run null
            if (host == "shareUrl") {
                value!!.replace("!*", "://").replace("!$", "&").let {
                    Box(to, url = it)
                }
            } else if (host == "playdetail") {
                value?.let {
                    Box(to, it)
                }
            } else if (host == "h5") {
                value?.let {
                    Box(to, url = it)
                }
            } else if (host == "home") {
                Box(to)
            } else if (host == "theater") {
                Box(to)
            } else if (host == "mine") {
                Box(to)
            } else {
                Box(to)
            }
        }
        // Finishing removes the splash, so back from the main page does not return here.
        PageRouter.openMainPageWithBox(target)
        this@SplashActivity.finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Views are cleared only if the layout was inflated, which unsupported devices skip.
        if (::mBinding.isInitialized) mBinding.splashContainer.removeAllViews()
        // Stops the timeout from firing jumpToMain after the activity is gone.
        CommUtil.removeCallbacks(mTimeoutTask)
    }

    private fun showOldVersionToast() {
            // Any failure showing the toast is swallowed.
            try {
                Toast.makeText(this, "抱歉，您的系统版本过低，无法正常使用天天看剧", Toast.LENGTH_LONG).show()
            } catch (e: Exception) {
                // 忽略异常
            }
    }

    companion object {
        fun start(context: Context, to: Int = -1, fakeID: String = "", url: String = "", isPush: Boolean = false) {
            val intent = Intent(context, SplashActivity::class.java)
            // A non-activity context has no task to join, so it needs NEW_TASK.
            if (context !is Activity) intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // With the default to of -1 no box extra is added, and openTarget falls back to links
            // and clipboard.
            if (to != -1) intent.putExtra("box", Box(to, fakeID, url, isPush))
            context.startActivity(intent)
        }
    }
}
