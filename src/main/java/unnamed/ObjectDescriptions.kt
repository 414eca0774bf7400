/*
 * Builds short debug strings for objects: the simple class name, the identity hash in hex, and a
 * description of a continuation.
 */
package unnamed

import kotlin.coroutines.Continuation

internal object ObjectDescriptions {
    @JvmStatic
    fun classSimpleName(obj: Any): String {
        return obj.javaClass.simpleName
    }

    @JvmStatic
    fun hexAddress(obj: Any): String {
        return Integer.toHexString(System.identityHashCode(obj))
    }

    @JvmStatic
    fun toDebugString(continuation: Continuation<*>): String = if (continuation is DispatchedStep) {
        continuation.toString()
    } else {
        runCatching { "${continuation}@${hexAddress(continuation)}" }
            .getOrElse { "${continuation.javaClass.name}@${hexAddress(continuation)}" }
    }
}
