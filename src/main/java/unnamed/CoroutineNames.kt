/*
 * Holds two class-name strings, each read from a canonical class name with a fixed fallback if the
 * lookup throws. Also provides passThrough, which returns its exception unchanged.
 */
package unnamed

import kotlin.coroutines.jvm.internal.BaseContinuationImpl

object CoroutineNames {
    private val stackRecoveryClassName: String = try {
        CoroutineNames::class.java.canonicalName
    } catch (e: Throwable) {
        "kotlinx.coroutines.internal.StackTraceRecoveryKt"
    }
    private val coroutineFrameClassName: String = try {
        BaseContinuationImpl::class.java.canonicalName
    } catch (e: Throwable) {
        "kotlin.coroutines.jvm.internal.BaseContinuationImpl"
    }

    fun <E : Throwable> passThrough(e: E): E {
        return e
    }
}
