/*
 * Keeps start-up state in one object: execute fetches the back-recommend parameter asynchronously
 * and stores it in config, while isVip and isPrivacyAccepted read their sources afresh on each
 * access.
 */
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
        /**
         * Written only by execute's reply; pages that read it before that reply see the default
         * ConfigEntity.
         */
        private set

    /**
     * The current user is a VIP member (the me tab's VIP card). Read from the membership that
     * UserManager keeps, so it follows every refresh of it.
     */
    val isVip: Boolean
        get() = UserManager.getMemberInfo().isVIP

    /**
     * The user agreed to the privacy policy: the consent the splash page stores.
     */
    val isPrivacyAccepted: Boolean
        get() = PreferenceStore.isPrivacyAgreed()

    /**
     * Loads the start-up configuration. A failed or empty reply keeps the last one.
     */
    fun execute() {
        // Each call starts a new request; the latest successful, non-empty reply wins.
        AppApi.getAppParam(BACK_RECOMMEND_CODE, object : BaseResultObserver<SimpleResult<ConfigEntity>>() {
            override fun onSuccess(result: SimpleResult<ConfigEntity>) {
                // The body is read with !! only after notEmpty has passed; the request is not
                // awaited, so execute returns before config changes.
                if (result.notEmpty) {
                    config = result.body!!
                }
            }
        })
    }
}
