/*
 * Builds a CancellationException carrying the given message, with the given throwable set as its
 * cause.
 */
package unnamed

import java.util.concurrent.CancellationException

object CancellationUtil {
    fun cancellationWithCause(message: String, cause: Throwable): CancellationException {
        val exception = CancellationException(message)
        exception.initCause(cause)
        return exception
    }
}
