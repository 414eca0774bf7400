/*
 * Builds the settings screen: it fills in the user's avatar and nickname, then wires each row to a
 * page, a confirm dialog or a server call. Several callbacks arrive later and write back into the
 * shared binding: the update check installs the version row's click handler, the cache size lookup
 * installs the clear-cache handler, and the auto-buy query sets the switch. AutoUnlockCallback and
 * CancelAccountDialog hold the activity so they can reach that binding and its toast helpers. Rows
 * tied to account actions are hidden for device-type accounts.
 */
package com.obvavex.user

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.isVisible
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.obvavex.base.activity.WebViewActivity
import com.obvavex.base.app.BaseActivity
import com.obvavex.base.model.BaseResultObserver
import com.obvavex.base.model.UserManager
import com.obvavex.base.model.entity.AutoBuyEntity
import com.obvavex.base.model.entity.BaseResult
import com.obvavex.base.model.entity.SimpleResult
import com.obvavex.base.model.entity.UpdateEntity
import com.obvavex.base.util.CommUtil
import com.obvavex.base.util.file.FileUtil
import com.obvavex.user.databinding.UserDialogCancelBinding
import com.obvavex.user.databinding.UsrActivitySetBinding
import unnamed.AppApi
import unnamed.AppConfig
import unnamed.AppHelper
import unnamed.AppUpdateManager
import unnamed.BaseDialog
import unnamed.PageRouter
import unnamed.RecordApi
import unnamed.UserApi2

@SuppressLint("SetTextI18n")
class SetActivity : BaseActivity() {
    /**
     * Assigned first thing in onCreate; the nested classes read it through their activity
     * reference, so they must only run after that.
     */
    private lateinit var binding: UsrActivitySetBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = UsrActivitySetBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setStatusBarColor(Color.WHITE)
        getGlideManager()?.load(UserManager.getUserInfo().headerImage)?.into(binding.ivAvatar)
        binding.tvNickname.text = UserManager.getUserInfo().nickName
        binding.updateTip.text = "当前版本V2.4.0"
        binding.kvAboutUs.setOnClickListener { AboutUsActivity.start(this) }
        // The version tip is replaced only when the fetched entity has a versionNumber, and then
        // it reads the cached update rather than the entity itself; until this callback runs the
        // version row has no click handler.
        AppUpdateManager.fetchLatestUpdate { entity ->
            if (entity?.versionNumber != null) {
                updateVersionText(AppUpdateManager.getCachedUpdateRef()?.get())
            }
            binding.kvVersion.setOnClickListener {
                // While a download is pending, a tap shows a notice instead of starting a second
                // update.
                if (AppUpdateManager.isDownloadPending()) {
                    showMessage("正在下载新版本APP，请在系统通知栏查看进度...")
                } else {
                    AppUpdateManager.startUpdate()
                }
            }
        }
        // The WeChat row, logout button and cancellation row are hidden only when
        // accreditAccountType is exactly "APP_DEVICE"; a null authUserDTO compares unequal, so
        // they stay visible.
        binding.llWeiXin.visibility =
            if (UserManager.getUserInfo().authUserDTO?.accreditAccountType != "APP_DEVICE") View.VISIBLE else View.GONE
        binding.kvTeenager.setOnClickListener {
            TeenagerSettingActivity.start(this@SetActivity)
        }
        binding.tvLoginOut.visibility =
            if (UserManager.getUserInfo().authUserDTO?.accreditAccountType != "APP_DEVICE") View.VISIBLE else View.GONE
        binding.kvCancel.visibility =
            if (UserManager.getUserInfo().authUserDTO?.accreditAccountType != "APP_DEVICE") View.VISIBLE else View.GONE
        binding.tvLoginOut.setOnClickListener {
            showDefaultConfirm("确认退出吗？") { ensure ->
                if (ensure) {
                    // The loading state stays up until logout reports back through its callback.
                    setLoading()
                    UserManager.logout { stopLoading() }
                }
            }
        }
        binding.kvNotification.setOnClickListener { }
        // The clear-cache row gets its size text and its click handler only once this asynchronous
        // measurement reports.
        FileUtil.getTotalCacheSize {
            onCacheSizeChanged(it)
        }
        binding.kvSelfInformation.setOnClickListener {
            WebViewActivity.start(
                this,
                AppConfig.instance.informationCollectionUrl
            )
        }
        binding.kvThirdInformation.setOnClickListener {
            WebViewActivity.start(this, AppConfig.instance.threeInformationUrl)
        }
        binding.kvPrivacyPolicy.setOnClickListener {
            PageRouter.instance.openPrivacyPolicyPage(this)
        }
        binding.kvUserAgree.setOnClickListener {
            PageRouter.instance.openAgreementPage(this)
        }
        // The switch-server row is shown, with a handler that calls selectEnvironment(null), only
        // when isDebug() returns false.
        if (!AppConfig.instance.isDebug()) {
            binding.kvSwitchServer.isVisible = true
            binding.kvSwitchServer.setOnClickListener {
                UserManager.selectEnvironment(null)
            }
        } else {
            binding.kvSwitchServer.isVisible = false
        }
        // The switch becomes checked only if the body exists and autoBuy is true; nothing here
        // changes it on error.
        AppApi.getAutoBuyInfo(object : BaseResultObserver<SimpleResult<AutoBuyEntity>>() {
            override fun onSuccess(result: SimpleResult<AutoBuyEntity>) {
                binding.switchLock.isChecked = result.body?.autoBuy == true
            }
        })
        // A switch flips its checked state before its click listener runs, so isChecked here is
        // the new value sent to the server, and AutoUnlockCallback inverts it again if the request
        // fails. When CommUtil.isIntervalElapsed(1000) returns false no request is sent.
        binding.switchLock.setOnClickListener {
            if (!CommUtil.isIntervalElapsed(1000)) return@setOnClickListener
            UserApi2.getInstance()
                .setAutoBuy(binding.switchLock.isChecked, AutoUnlockCallback(this@SetActivity))
        }

        binding.kvCancel.setOnClickListener {
            CancelAccountDialog(this@SetActivity).show()
        }
    }

    /**
     * With isShowUpdate true the tip becomes red text followed by a red-dot image; any other
     * value, including a null update, restores the plain current-version text.
     */
    private fun updateVersionText(update: UpdateEntity?) {
        if (update?.isShowUpdate == true) {
            SpanUtils.with(binding.updateTip)
                .append("发现新版本 ")
                .setForegroundColor(AppHelper.instance.getColor(R.color.red_ff3403))
                .appendImage(
                    AppHelper.instance.getDrawableOrDefault(R.drawable.user_round_reddot),
                    2
                )
                .create()
        } else {
            binding.updateTip.text = "当前版本V2.4.0"
        }
    }

    private fun onCacheSizeChanged(size: Float?) {
        // The size arrives asynchronously and may come after the activity is destroyed, so the
        // binding is left alone in that case.
        if (isDestroyed) return
        // Formats with two decimals, e.g. a size of 3.456 becomes "3.46MB".
        binding.kvClearCache.setValue(String.format("%.2fMB", size))
        binding.kvClearCache.showArrow(true)
        binding.kvClearCache.setOnClickListener {
            showCustomConfirm(
                "立即清理",
                "忽略",
                "清理缓存不会影响账户的正常使用，是否立即清理？",
                false
            ) { confirm ->
                if (confirm) {
                    // The toast is shown before the destroyed check, and the row is set to
                    // "0.00MB" rather than measured again.
                    FileUtil.clearAllCache {
                        showToast("清理成功！")
                        if (isDestroyed) return@clearAllCache
                        binding.kvClearCache.setValue("0.00MB")
                    }
                }
            }
        }
    }

    /**
     * Holds the activity so the result can update its switch.
     */
    private class AutoUnlockCallback(private val activity: SetActivity) :
        BaseResultObserver<SimpleResult<Any>>() {
        override fun onError(e: Throwable) {
            super.onError(e)
            // Inverts the switch again, undoing the flip the tap made before the request was sent.
            activity.binding.switchLock.isChecked = !activity.binding.switchLock.isChecked
        }

        override fun handleError(code: String, e: Throwable) {
            super.handleError(code, e)
            activity.binding.switchLock.isChecked = !activity.binding.switchLock.isChecked
        }

        /**
         * The switch's current state picks the toast, and that same state is written to
         * isPrivacyAccepted.
         */
        override fun onSuccess(result: SimpleResult<Any>) {
            if (activity.binding.switchLock.isChecked) {
                ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("自动解锁打开")
                activity.binding.switchLock.isChecked = true
                AppConfig.instance.isPrivacyAccepted = true
            } else {
                ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("自动解锁关闭")
                activity.binding.switchLock.isChecked = false
                AppConfig.instance.isPrivacyAccepted = false
            }
        }
    }

    /**
     * Account cancellation dialog: the bottom bar is revealed once the countdown reaches 5, and
     * confirming then also needs the agreement box checked.
     */
    private class CancelAccountDialog(private val activity: SetActivity) : BaseDialog(activity) {
        override fun createView(context: Context): View {
            // createView must run before bindView, because bindView reads this lateinit binding.
            binding = UserDialogCancelBinding.inflate(LayoutInflater.from(context))
            return binding.root
        }

        private lateinit var binding: UserDialogCancelBinding

        override fun bindView(dialog: View?) {
            binding.tvAgreement.setOnClickListener {
                WebViewActivity.start(activity, AppConfig.instance.cancellationUrl)
            }
            binding.tvConfirm.setOnClickListener {
                // Without the agreement box checked, confirm only shows a toast and sends nothing.
                if (!binding.cbAgree.isChecked) {
                    activity.showToast("请同意《账号注销重要提醒》")
                    return@setOnClickListener
                }
                // The dialog closes before the request is sent, and logout happens only on a
                // successful result.
                dismiss()
                RecordApi.cancelAccount(object : BaseResultObserver<BaseResult>() {
                    override fun onSuccess(result: BaseResult) {
                        // 退出登录
                        UserManager.logout {}
                    }
                })
            }
            binding.tvClose.setOnClickListener {
                dismiss()
            }
            // 开始倒计时
            timer = CommUtil.startCountdown(1000, 5) {
                // The tip shows the seconds left as 5 minus the tick, e.g. a tick of 2 shows 3
                // seconds.
                val tipText = "请先阅读注销协议（${(5 - it)}秒）"
                binding.tvTip.text = tipText
                // At a tick of 5 or more the timer is cancelled, the tip hidden and llBottom
                // shown.
                if (it >= 5) {
                    cancelTimer()
                    binding.tvTip.visibility = View.GONE
                    binding.llBottom.visibility = View.VISIBLE
                }
            }
        }

        /**
         * 定时器
         */
        private var timer: CountDownTimer? = null

        private fun cancelTimer() {
            timer?.cancel()
        }

        /**
         * Cancelling here stops further ticks from writing to the views when the dialog is closed
         * before the countdown ends.
         */
        override fun onDismiss() {
            super.onDismiss()
            cancelTimer()
        }
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, SetActivity::class.java))
        }
    }
}
