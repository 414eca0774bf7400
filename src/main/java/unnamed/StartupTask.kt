package unnamed

import com.obvavex.base.model.BaseResultObserver
import com.obvavex.base.model.UserManager
import com.obvavex.base.model.entity.ConfigEntity
import com.obvavex.base.model.entity.SimpleResult

/**
 * What the cold start loads once the device is logged in (SplashActivity), and the start-up state
 * the pages read.
 */
object StartupTask {

    /**
     * Code of the app parameter that configures the recommend dialog the compilation page shows on
     * back: open, and type 1 (while the home flag is set), 2 (always) or 3 (per compilation, while
     * its flag is set).
     */
    private const val BACK_RECOMMEND_CODE = "compilation_back_recommend"

    /**
     * The recommend-on-back setting; off until [execute] has loaded it.
     */
    var config: ConfigEntity = ConfigEntity()
        private set

    /**
     * The current user is a VIP member (the me tab's VIP card). Read from the membership that
     * UserManager keeps, so it follows every refresh of it.
     */
    val isVip: Boolean
        get() = UserManager.getMemberInfo().isVIP

    /**
     * The auto-unlock setting (/cdp/payment/auto_buy/info, and the switch in settings and on the
     * player), which AppConfig keeps under this name.
     */
    val isPrivacyAccepted: Boolean
        get() = AppConfig.isPrivacyAccepted

    /**
     * Loads the start-up configuration. A failed or empty reply keeps the last one.
     */
    fun execute() {
        AppApi.getAppParam(BACK_RECOMMEND_CODE, object : BaseResultObserver<SimpleResult<ConfigEntity>>() {
            override fun onSuccess(result: SimpleResult<ConfigEntity>) {
                if (result.notEmpty) {
                    config = result.body!!
                }
            }
        })
    }
}
