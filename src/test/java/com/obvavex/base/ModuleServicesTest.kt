/*
 * Looks up the home, account and user services through ModuleManager by their simple class names,
 * the way other modules reach them, and checks that each open call starts the right activity.
 * Every call starts from one bare Activity. nextStarted then reads the intent that call started,
 * so the pairs are checked in list order, one started page per call.
 */
package com.obvavex.base

import android.app.Activity
import com.obvavex.account.LoginActivity
import com.obvavex.base.module.service.AccountService
import com.obvavex.base.module.service.HomeService
import com.obvavex.base.module.service.UserService
import com.obvavex.main.CompilationActivity
import com.obvavex.main.MainActivity
import com.obvavex.main.MyLikeActivity
import com.obvavex.main.ReservationRecordActivity
import com.obvavex.main.WatchRecordActivity
import com.obvavex.user.TeenagerPasswordActivity
import com.obvavex.user.TeenagerSettingActivity
import com.obvavex.video.nextStarted
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.ModuleManager

/** Each module's service, reached through ModuleManager as the other modules reach it, opens its pages. */
@RunWith(RobolectricTestRunner::class)
class ModuleServicesTest {
    /**
     * Looks the service up as IModuleService under T's simple class name and casts it to T, so a
     * service that is missing or registered under another type fails right here.
     */
    private inline fun <reified T> service(): T = ModuleManager.getService<unnamed.IModuleService>(T::class.java.simpleName) as T

    @Test
    fun eachModulesServiceOpensItsPages() {
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        val home = service<HomeService>()
        val account = service<AccountService>()
        val user = service<UserService>()
        // Each pair holds the call to make and the activity class that call must start.
        val pages = listOf<Pair<() -> Unit, Class<*>>>(
            { home.openMainPage(from, 2) } to MainActivity::class.java,
            { home.openCompilationPage(from, "c101", 2, 0L, 1, false, false) } to CompilationActivity::class.java,
            { home.openMyLikePage(from) } to MyLikeActivity::class.java,
            { home.openWatchRecordPage(from) } to WatchRecordActivity::class.java,
            { home.openReservationRecordPage(from) } to ReservationRecordActivity::class.java,
            { account.openLoginPage(from, false, -1) } to LoginActivity::class.java,
            { user.openTeenagerSettingPage(from) } to TeenagerSettingActivity::class.java,
            { user.openTeenagerPasswordPage(from, 1) } to TeenagerPasswordActivity::class.java
        )
        for ((open, page) in pages) {
            open()
            // The check compares class names, so each call must start exactly its own page before
            // the next call runs.
            assertEquals(page.name, nextStarted(from).component!!.className)
        }
    }
}
