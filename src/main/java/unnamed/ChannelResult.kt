/*
 * Holds six named Symbol constants, each exposed to Java as a static field through @JvmField
 * rather than through a getter, for use as marker results.
 */
package unnamed

public object ChannelResult {

    @JvmField
    public val EMPTY: Symbol = Symbol("EMPTY")

    @JvmField
    public val OFFER_SUCCESS: Symbol = Symbol("OFFER_SUCCESS")

    @JvmField
    public val OFFER_FAILED: Symbol = Symbol("OFFER_FAILED")

    @JvmField
    public val POLL_FAILED: Symbol = Symbol("POLL_FAILED")

    @JvmField
    public val ENQUEUE_FAILED: Symbol = Symbol("ENQUEUE_FAILED")

    @JvmField
    public val ON_CLOSE_HANDLER_INVOKED: Symbol = Symbol("ON_CLOSE_HANDLER_INVOKED")

}
