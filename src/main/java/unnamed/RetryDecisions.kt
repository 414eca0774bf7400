package unnamed

/**
 * Sentinel values for decisions.
 */
object RetryDecisions {
    @JvmField
    val noDecision: Any = NamedSymbol("NO_DECISION")

    @JvmField
    val retryAtomic: Any = NamedSymbol("RETRY_ATOMIC")
}
