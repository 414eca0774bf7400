/*
 * Opens the reservation record page as a signed-in device user and checks the product action
 * events that the backend replacement records. Only events added after the count taken beforehand
 * are parsed, so events left by earlier tests in the same JVM are ignored. Exactly one of the new
 * events must carry the Subscribe_to_show event id, and it must be sent under the user's product
 * user id.
 */
package com.obvavex.base

import backend.Backend
import com.google.gson.JsonParser
import com.obvavex.base.model.UserManager
import com.obvavex.main.ReservationRecordActivity
import com.obvavex.video.TestBackend
import com.obvavex.video.deviceSignIn
import com.obvavex.video.settle
import com.obvavex.video.waitUntil
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Analytics: the events a page sends reach the backend replacement, which counts them for the user. */
@RunWith(RobolectricTestRunner::class)
class AnalyticsTest {
    companion object {
        @JvmStatic @BeforeClass fun backend() { TestBackend.start() }
    }

    @Test
    fun theEventAPageSendsIsCountedOnceForTheUser() {
        deviceSignIn()
        val before = Backend.eventCount("/product_action_event")
        Robolectric.buildActivity(ReservationRecordActivity::class.java).setup()
        waitUntil { Backend.eventCount("/product_action_event") > before }
        // Lets any later copy of the event arrive before counting, so a second send would be
        // caught.
        settle()
        val shown = Backend.events("/product_action_event").drop(before).map { JsonParser.parseString(it).asJsonObject }
            .filter { it.getAsJsonObject("body").getAsJsonObject("clickEventModel")?.get("eventId")?.asString == "Subscribe_to_show" }
        assertEquals(1, shown.size)
        assertEquals(UserManager.getProductUserId().toString(), shown[0].get("uid").asString)
    }
}
