/*
 * Pins down two rules the data layer keeps. A BaseResultObserver that receives results through
 * onReceive sends code 200 to onSuccess, and every other code, numeric or not, to onError along
 * with the code and an exception carrying the message. A MemberInfo counts as VIP only while its
 * expiration time still lies ahead of now.
 */
package com.obvavex.base.model

import com.obvavex.base.model.entity.BaseResult
import com.obvavex.base.model.entity.MemberInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rules every screen rests on: only code "200" is a success; membership lasts until it expires. */
@RunWith(RobolectricTestRunner::class)
class ResultRulesTest {
    /**
     * Records each callback as text, so the order and the arguments can be compared in one
     * assertion.
     */
    private class Recorder : BaseResultObserver<BaseResult>() {
        val seen = mutableListOf<String>()
        override fun onSuccess(result: BaseResult) { seen += "ok:" + result.code }
        override fun onError(code: String, e: Throwable) { seen += "error:$code:" + e.message }
    }

    private fun result(code: String, msg: String) = BaseResult().apply { this.code = code; this.msg = msg }

    @Test
    fun onlyCode200ReachesTheSuccessHandlerEveryOtherCodeIsAnError() {
        val observer = Recorder()
        observer.onReceive(result("200", ""))
        observer.onReceive(result("402", "K币不足"))
        observer.onReceive(result("user-2", "请先登录"))
        // The codes are compared as strings: 402 and user-2 both count as errors.
        assertEquals(listOf("ok:200", "error:402:K币不足", "error:user-2:请先登录"), observer.seen)
    }

    @Test
    fun aMembershipIsVipOnlyUntilItExpires() {
        val now = System.currentTimeMillis()
        // A default MemberInfo is never VIP.
        assertFalse(MemberInfo().isVIP)
        assertFalse(MemberInfo(packageId = 1, expirationTime = now - 1000).isVIP)
        // An expiry one minute from now still counts as VIP.
        assertTrue(MemberInfo(packageId = 1, expirationTime = now + 60_000).isVIP)
    }
}
