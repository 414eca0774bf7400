/*
 * Runs home-screen startup work in its constructor. The steps are an ad SDK readiness check, push
 * initialization when PushGate allows it, a start-time stamp, a config subscription, and user key
 * loading. When the draw-ad-free advertisement is active and the member is not VIP, it also
 * preloads a reward ad. Three callbacks are empty; the config observer, onUserLoaded and the
 * auto-buy observer do the real work, mostly writing into AppConfig.
 */
package unnamed

import com.igexin.sdk.PushManager
import com.obvavex.base.app.BaseActivity
import com.obvavex.base.model.BaseResultObserver
import com.obvavex.base.model.UserManager
import com.obvavex.base.model.entity.AutoBuyEntity
import com.obvavex.base.model.entity.SimpleResult
import com.obvavex.main.databinding.HomeActivityMainBinding
import com.obvavex.main.model.entity.GetVipOrKCoinConfigEntity

class HomeStartup(private val activity: BaseActivity, private val binding: HomeActivityMainBinding) {
    init {
        AppSdkManager.checkAdSdkReady { ready: Boolean? ->
            onAdSdkReady(
                ready
            )
        }
        if (PushGate.isPushEnabled()) {
            PushManager.getInstance().initialize(activity)
        }
        AppConfig.startTime = System.currentTimeMillis()
        AppEvents.subscribeConfig(ConfigObserver())
        UserManager.ensureKeyLoaded { v: Void? ->
            onUserLoaded(
                v
            )
        }
        if (AdvertManager.videoDrawAdFree.advertisementStatus && !UserManager.getMemberInfo().isVIP) {
            AdManager.loadRewardAd(AdvertManager.findDrawAdFree, true) { watched: Boolean? ->
                onAdStatus(
                    watched
                )
            }
        }
    }

    internal class ConfigObserver : BaseResultObserver<SimpleResult<GetVipOrKCoinConfigEntity>>() {
        override fun onSuccess(result: SimpleResult<GetVipOrKCoinConfigEntity>) {
            // agreementVersion is overwritten only when the response has a body; a null body keeps
            // the previous value.
            if (result.body != null) {
                AppConfig.agreementVersion = result.body!!.type
            }
        }
    }

    internal class AutoBuyObserver : BaseResultObserver<SimpleResult<AutoBuyEntity>>() {
        override fun onSuccess(result: SimpleResult<AutoBuyEntity>) {
            // A missing body sets isPrivacyAccepted to false rather than leaving it unchanged;
            // otherwise the flag takes autoBuy.
            AppConfig.isPrivacyAccepted = result.body != null && result.body!!.autoBuy
        }
    }

    companion object {
        private fun onAdSdkReady(ready: Boolean?) {}
        private fun onUserLoaded(v: Void?) {
            // Runs after the user key loads. If no user is logged in, every follow-up request here
            // is skipped.
            if (UserManager.isLoggedIn()) {
                AppApi.reportAppActive()
                UserManager.refreshHostIndex()
                UserManager.loadHostIndex { balance: Int? -> onBalanceLoaded(balance) }
                AppEvents.reportUserContext(
                    UserManager.currentEnv,
                    UserManager.getProductUserId().toInt()
                )
                AppApi.getAutoBuyInfo(AutoBuyObserver())
            }
        }

        private fun onBalanceLoaded(balance: Int?) {}
        private fun onAdStatus(watched: Boolean?) {}
    }
}
