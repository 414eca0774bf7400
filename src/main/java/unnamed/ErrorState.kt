/*
 * The failure case of RequestState: isOk is always false and error says why.
 */
package unnamed

/**
 * The request failed: it threw, or the backend answered with a code other than "200".
 */
class ErrorState<T>(val error: ErrorInfo) : RequestState<T>() {

    override fun isOk(): Boolean = false
}
