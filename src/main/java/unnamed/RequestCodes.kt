package unnamed

/**
 * Request codes of the app's system requests, one per kind, so that a result is told apart from
 * the others an activity receives.
 */
object RequestCodes {

    /** Runtime permissions asked by BaseActivity. */
    const val PERMISSION_REQUEST = 0x1001
}
