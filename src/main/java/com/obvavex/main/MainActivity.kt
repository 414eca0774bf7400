/*
 * Hosts the app's three bottom tabs, each a fragment from fragmentClasses whose array index is the
 * tab number, all in one container. Launches arrive through startWithBox, which packs a
 * SplashActivity.Box under the "objValue" extra; onCreate and onNewIntent read it, treating codes
 * 0 to 2 as tabs and other codes as jumps for handleLaunchBox. Every tab change goes through
 * switchTab, which may send tab 2 to login, then sets currentTab, redraws the bottom bar and shows
 * the fragment tagged with its class name. Fragments are saved under their class names in
 * onSaveInstanceState and removed again in onCreate, keeping only which tab was visible. Back
 * presses open an exit dialog unless the media manager reports a ready source.
 */
package com.obvavex.main

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.obvavex.account.LoginActivity
import com.obvavex.base.activity.SplashActivity
import com.obvavex.base.activity.WebViewActivity
import com.obvavex.base.app.BaseActivity
import com.obvavex.base.app.BaseFragment
import com.obvavex.base.components.MediaManager
import com.obvavex.base.model.UserManager
import com.obvavex.base.util.CommUtil
import com.obvavex.main.databinding.HomeActivityMainBinding
import com.obvavex.main.databinding.HomeDialogLogoutBinding
import com.obvavex.user.PersonFragment
import com.umeng.analytics.MobclickAgent
import unnamed.AdManager
import unnamed.AdvertManager
import unnamed.AppConfig
import unnamed.AppHelper
import unnamed.AppInitializer
import unnamed.BaseDialog
import unnamed.ClickEventTracker
import unnamed.DeviceCheck
import unnamed.HomeStartup
import unnamed.ModuleManager
import unnamed.UmengEvent

/**
 * 打开即进入的 Activity
 */
class MainActivity : BaseActivity() {
    companion object {
        /**
         * 关闭 MainActivity 之外的 activity，如果当前是 MainActivity 则选中指定的tab
         * @param position 需要选中的tab position
         */
        fun selectTabIfOpen(position: Int) {
            // Other activities are closed even when MainActivity is not open; the tab switch
            // happens only if the current activity is then a MainActivity, and nothing is launched
            // otherwise.
            AppInitializer.activityStack.finishAllExcept(MainActivity::class.java.name)
            val activity = AppHelper.getCurrentBaseActivity()
            if (activity is MainActivity) {
                activity.switchTab(position)
            }
        }

        /**
         * 启动 MainActivity 并指定tab
         */
        fun startAtTab(context: Context, position: Int) {
            // The tab travels inside a SplashActivity.Box and is read back from the "objValue"
            // extra by initTabs or onNewIntent.
            startWithBox(context, SplashActivity.Box(position))
        }

        /**
         * @param context 发起者，
         * 如果不含值就使用 application context 并设置 FLAG_ACTIVITY_NEW_TASK。
         */
        fun startWithBox(context: Context?, box: SplashActivity.Box?) {
            val ctx = context ?: AppHelper.getContext()
            val intent = Intent(ctx, MainActivity::class.java)
            // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK; the
            // flag is set whenever ctx equals the application context, including when a caller
            // passes that context itself.
            if (ctx == AppHelper.getContext()) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            if (box != null) {
                intent.putExtra("objValue", box)
            }
            ctx.startActivity(intent)
            // The fade transition is applied only when the caller is the splash screen.
            if (context is SplashActivity) {
                context.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out)
            }
        }
    }

    lateinit var binding: HomeActivityMainBinding

    /**
     * Index into fragmentClasses of the tab last switched to; it stays unchanged when a switch to
     * tab 2 is sent to login instead.
     */
    private var currentTab = 0
    /** 当前显示的 Fragment */
    private var currentFragment: BaseFragment? = null
    /** 当前 MainActivity 是否已启动    */
    private var isActive = true

    private lateinit var homeStartup: HomeStartup
    /** Fragment 列表 */
    private val fragmentClasses = arrayOf<Class<out BaseFragment>>(
        HomeFragment::class.java,
        MainFindFragment::class.java,
        PersonFragment::class.java,
    )

    override fun isStatisticsEnabled() = true

    /**
     * 更新底部 tab 的图标、颜色和背景
     */
    private fun updateTabUi() {
        val appHelper = AppHelper
        // Tabs 0 and 2 mirror each other: the selected icon gets drawable level 1 in yellow, the
        // other level 2 in light gray. Tab 1 puts both at level 3 in dark gray and, below, turns
        // the bar and navigation bar black.
        when (currentTab) {
            0 -> {
                binding.homeTabIcon.setTextDrawableLevel(1)
                binding.mineTabIcon.setTextDrawableLevel(2)
                binding.homeTabIcon.setTextColor(appHelper.getColor(R.color.yellow_fb351e))
                binding.mineTabIcon.setTextColor(appHelper.getColor(R.color.gray_bcbcbc))
            }

            1 -> {
                binding.homeTabIcon.setTextDrawableLevel(3)
                binding.mineTabIcon.setTextDrawableLevel(3)
                binding.homeTabIcon.setTextColor(appHelper.getColor(R.color.gray_686868))
                binding.mineTabIcon.setTextColor(appHelper.getColor(R.color.gray_686868))
            }

            2 -> {
                binding.homeTabIcon.setTextDrawableLevel(2)
                binding.mineTabIcon.setTextDrawableLevel(1)
                binding.homeTabIcon.setTextColor(appHelper.getColor(R.color.gray_bcbcbc))
                binding.mineTabIcon.setTextColor(appHelper.getColor(R.color.yellow_fb351e))
            }
        }
        binding.watchTabIcon.isSelected = currentTab == 1
        binding.mainBottomLayout.setBackgroundColor(
            appHelper.getColor(
                if (currentTab == 1) R.color.black else R.color.white
            )
        )
        setNavigationBarColor(if (currentTab == 1) R.color.black else R.color.white)
    }

    private fun initTabs(jumpTabIndex: Int) {
        setPageNameHidden(true)
        binding.watchTabIcon.setOnClickListener { switchTab(1, true) }
        binding.homeTabIcon.setOnClickListener { switchTab(0, true) }
        binding.mineTabIcon.setOnClickListener { switchTab(2, true) }

        val box = intent.getSerializableExtra("objValue") as? SplashActivity.Box
        var tab = jumpTabIndex
        // A box code of 0 to 2 wins, then a positive restored tab, else 0. E.g. code 1008 with
        // restored tab 1 gives tab 1; with no restored tab (-1) it gives 0. A null box fails the
        // range check because null is not in the range.
        if (box?.to in fragmentClasses.indices) {
            tab = box!!.to
        } else if (jumpTabIndex <= 0) {
            tab = 0
        }
        currentTab = tab
        switchTab(tab)
        // Jump codes above 1000 run after the tab is shown, so the tab stays underneath the page
        // they open.
        if (box != null && box.to > 1000) {
            handleLaunchBox(box)
        }
        // Paired with the false dispatch in onDestroy.
        ModuleManager.dispatchHomeChanged(true)
    }

    private fun handleLaunchBox(box: SplashActivity.Box) {
        // A jump with both a blank fakeID and a blank url is dropped.
        if (box.fakeID.isNotBlank() || box.url.isNotBlank()) {
            when (box.to) {
                1008 -> {// 合集详情
                    // The collection page opens 900 ms later; the from argument is 6 for push
                    // launches and 0 otherwise.
                    CommUtil.postTask(900L) {
                        CompilationActivity.start(this, box.fakeID, from = if (box.isPush) 6 else 0)
                    }
                }

                1007 -> {// web
                    WebViewActivity.start(this, box.url, true)
                }
            }
        }
    }

    /** 显示 target 对应的 fragment，隐藏之前的 */
    private fun showFragment(target: Class<out BaseFragment>) {
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        val fgName = target.name
        // Fragments are tagged with their class name, so each tab has at most one instance; a
        // missing one is created through its no-argument constructor.
        var f = fragmentManager.findFragmentByTag(fgName) as? BaseFragment
        if (f == null) {
            f = target.newInstance()
            transaction.add(R.id.flMainContainer, f, fgName)
        } else if (!f.isUserVisible()) {
            // 本来是 invisible 的，所以这里需要调用 show，以便界面加载
            transaction.show(f)
            f.onInvisible()
        }

        // The previous fragment is only hidden, not removed, so its view and state remain for the
        // next switch back.
        if (currentFragment != null && currentFragment != f) {
            currentFragment!!.onLazyInit()
            transaction.hide(currentFragment!!)
        }
        // Allowing state loss lets this run after onSaveInstanceState, since switchTab is also
        // reached from onNewIntent, onRestart and the companion functions.
        transaction.commitAllowingStateLoss()
        currentFragment = f
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results go only to the fragment currently shown; hidden tabs get none.
        if (currentFragment != null) {
            currentFragment!!.onActivityResult(requestCode, resultCode, data)
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onBackPressed() {
        // Portrait is restored first, even when the press is then consumed.
        if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        // A ready media source swallows the press with no dialog.
        if (MediaManager.isSourceReady()) {
            return
        }
        // 返回键：统计并显示退出对话框
        ClickEventTracker.ExitRetentionShow.trackClick()
        UmengEvent.ExitRetentionShow.trackEvent()
        // super.onBackPressed is never called, so back never closes this activity; leaving goes
        // through the dialog's exit button.
        object : BaseDialog(this) {
            private lateinit var bindingDialog: HomeDialogLogoutBinding
            override fun createView(context: Context?): View {
                val binding = HomeDialogLogoutBinding.inflate(LayoutInflater.from(context))
                this.bindingDialog = binding
                return binding.root
            }

            override fun onViewCreated(v: View?) {
                val isMember: Boolean = UserManager.getMemberInfo().isVIP
                val advertManager = AdvertManager
                // An ad is requested only for non-members, with the leave ad enabled and its
                // cool-down time passed.
                if (!isMember && advertManager.leaveInfoAd.advertisementStatus &&
                        System.currentTimeMillis() > advertManager.logoutInfoAdTime
                ) {
                    // On success the next ad is allowed after displayNewTimeShow seconds: a value
                    // of 30 sets logoutInfoAdTime to now plus 30000 ms. A null view hides the
                    // slot.
                    AdManager.loadFeedAd(advertManager.leaveInfoAd) { view: View? ->
                        if (view == null) {
                            bindingDialog.flAdvert.visibility = View.GONE
                        } else {
                            // 显示Advert
                            bindingDialog.flAdvert.visibility = View.VISIBLE
                            // 设置广告时间间隔
                            advertManager.logoutInfoAdTime = System.currentTimeMillis() + advertManager.leaveInfoAd.displayNewTimeShow * 1000
                            // A view can have only one parent, so the ad view is detached from any
                            // earlier container before being added.
                            if (view.parent != null) {
                                (view.parent as ViewGroup).removeView(view)
                            }
                            bindingDialog.flAdvert.addView(view)
                        }
                    }
                } else {
                    bindingDialog.flAdvert.visibility = View.GONE
                }
                bindingDialog.btnClose.setOnClickListener { _: View? -> this.dismiss() }
                // Exit reports the process end to the analytics agent before the activity stack
                // shuts the app down.
                bindingDialog.btnExit.setOnClickListener { v: View? ->
                    MobclickAgent.onKillProcess(AppInitializer.application)
                    AppInitializer.activityStack.exitApp()
                }
            }
        }.show()
    }

    @SuppressLint("InflateParams")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A blocked device closes every activity and returns before any layout or tab is set up.
        if (DeviceCheck.isBlocked()) {
            AppInitializer.activityStack.finishAll()
            return
        }
        this.binding = HomeActivityMainBinding.inflate(layoutInflater)
        this.homeStartup = HomeStartup(this, binding)
        setContentView(binding.root)
        isActive = true
        var dynamicRestoreTab = -1
        // Restored tab fragments are removed, keeping only the index of the one that was added and
        // visible, so initTabs creates the tabs anew. E.g. if PersonFragment was visible,
        // dynamicRestoreTab becomes 2.
        if (savedInstanceState != null) {
            val fm = supportFragmentManager
            val transaction = fm.beginTransaction()
            var index = 0
            var f: BaseFragment?
            for (c in fragmentClasses) {
                // Keys are the class names written by onSaveInstanceState.
                f = fm.getFragment(savedInstanceState, c.name) as? BaseFragment
                if (f != null) {
                    if (f.isAdded && f.isUserVisible()) {
                        dynamicRestoreTab = index
                    }
                    transaction.remove(f)
                }
                index++
            }
            // commitNow applies the removals at once, so the tag lookup in showFragment, reached
            // from initTabs, cannot find the stale fragments.
            transaction.commitNow()
        }
        initTabs(dynamicRestoreTab)
    }

    override fun onDestroy() {
        super.onDestroy()
        ModuleManager.dispatchHomeChanged(false)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (!isActive) {
            return
        }
        val box = intent?.getSerializableExtra("objValue") as? SplashActivity.Box
        // Codes 0 to 2 are tab indexes. Other codes go to handleLaunchBox, which ignores any code
        // other than 1007 and 1008.
        if (box != null && box.to in fragmentClasses.indices) {
            CommUtil.logDebugDefault(box.to.toString())
            switchTab(box.to)
        } else if (box != null) {
            handleLaunchBox(box)
        } else {
            // An intent with no box falls back to tab 0.
            switchTab(0)
        }
    }

    override fun onPause() {
        super.onPause()
        if (isActive) {
            // The shown fragment gets onLazyInit on pause, as showFragment does for a fragment
            // being hidden.
            currentFragment?.onLazyInit()
        }
    }

    override fun onRestart() {
        super.onRestart()
        if (!isActive) {
            return
        }
        // Re-applies the current tab, recoloring the bar and showing its fragment again.
        switchTab(currentTab)
        if (currentFragment != null && currentFragment!!.isUserVisible()) {
            currentFragment!!.onInvisible()
        }
    }

    /** 保存 Fragment */
    override fun onSaveInstanceState(bundle: Bundle) {
        // Each existing tab fragment is stored under its class name, the key onCreate reads back.
        if (isActive) {
            val fm = supportFragmentManager
            var f: BaseFragment?
            for (c in fragmentClasses) {
                f = fm.findFragmentByTag(c.name) as? BaseFragment
                if (f != null) {
                    fm.putFragment(bundle, c.name, f)
                }
            }
        }
        super.onSaveInstanceState(bundle)
    }

    /**
     * 显示 index 的 tab
     */
    fun switchTab(index: Int, fromUser: Boolean = false) {
        val advertManager = AdvertManager
        // Ad callbacks are registered on every switch while videoUnlocked is false.
        if (!advertManager.videoUnlocked) {
            advertManager.registerCallbacks()
        }
        if (!UserManager.isLoggedIn() && index == 2) {// 想要去“我的”，但没登陆，所以去登陆
            LoginActivity.start(this, toPosition = index)
            // A launch that asks for this tab shows the first tab behind the login page.
            if (currentFragment == null) switchTab(0)
            return
        }
        // 这里不阻止 index 重复
        currentTab = index
        // 页面逻辑次数统计
        AppConfig.pageCount = index
        // Only tab 2 is tracked as a click and analytics event.
        if (index == 2) {
            ClickEventTracker.MyPage.trackClick()
            UmengEvent.MyPage.trackEvent(null)
        }
        updateTabUi()
        // index must be 0 to 2; any other value throws ArrayIndexOutOfBoundsException here, after
        // currentTab has already been set.
        showFragment(fragmentClasses[index])
    }
}
