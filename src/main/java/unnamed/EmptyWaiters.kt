package unnamed

/** Empty slot waiters array */
@JvmField
val EMPTY_WAITERS = emptyArray<ContinuationCallback<Unit>?>()
