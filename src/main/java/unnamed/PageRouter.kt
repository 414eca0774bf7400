/*
 * Navigation entry points that forward to the AccountService and HomeService singletons or start
 * WebViewActivity. Every service call goes through a safe call on getInstance, so when a service
 * returns null the request does nothing. The agreement and privacy pages load their URLs from
 * AppConfig. openMainPageWithBox and the tab methods take no caller context; openMainPageWithBox
 * uses the application context from AppHelper instead.
 */
package unnamed

import android.content.Context
import com.obvavex.base.activity.SplashActivity
import com.obvavex.base.activity.WebViewActivity
import com.obvavex.base.module.service.AccountService
import com.obvavex.base.module.service.HomeService

object PageRouter {

    /**
     * Returns the object itself, so instance-style callers reach the same singleton.
     */
    val instance get() = this
    
    /**
     * 打开登录页面
     */
    fun openLogin(context: Context) {
        AccountService.getInstance()?.openLoginPage(context, false, -1)
    }
    
    /**
     * 打开主页面（携带 Box）
     */
    fun openMainPageWithBox(box: SplashActivity.Box?) {
        // Uses the application context rather than an Activity, since no context is passed in.
        HomeService.getInstance()?.openMainPage(AppHelper.getContext(), box)
    }
    
    /**
     * 打开主页面
     */
    fun openMainPage(context: Context) {
        HomeService.getInstance()?.openMainPage(context, 0)
    }
    
    /**
     * 打开我的喜欢列表
     */
    fun openMyLike(context: Context) {
        HomeService.getInstance()?.openMyLikePage(context)
    }
    
    /**
     * 打开预约记录列表
     */
    fun openReservationRecord(context: Context) {
        HomeService.getInstance()?.openReservationRecordPage(context)
    }
    
    /**
     * 打开用户协议页面
     */
    fun openAgreementPage(context: Context) {
        WebViewActivity.start(context, AppConfig.agreementUrl)
    }
    
    /**
     * 打开隐私政策页面
     */
    fun openPrivacyPolicyPage(context: Context) {
        WebViewActivity.start(context, AppConfig.privacyUrl)
    }
    
    /**
     * 打开观看记录列表
     */
    fun openWatchRecord(context: Context) {
        HomeService.getInstance()?.openWatchRecordPage(context)
    }
    
    /**
     * 打开视频合集页面
     */
    fun openCompilation(context: Context, fakeId: String, index: Int = 0,
                        position: Long = 0, autoPlay: Boolean = false) {
        // Only index, position and autoPlay come from the caller, with defaults of 0, 0 and false;
        // the other two arguments are fixed.
        HomeService.getInstance()?.openCompilationPage(context, fakeId, index, position, 1, autoPlay, false)
    }
    
    /**
     * 打开主页面指定的 Tab
     */
    fun openMainPageTab(pageIndex: Int) {
        HomeService.getInstance()?.openMainPageSwitchToTab(pageIndex)
    }

    /** [openMainPageTab] under the names the record screens use. */
    fun selectTab(pageIndex: Int) = openMainPageTab(pageIndex)

    /**
     * Another alias of openMainPageTab, behaving the same as selectTab.
     */
    fun navigate(pageIndex: Int) = openMainPageTab(pageIndex)
}
