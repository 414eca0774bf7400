package unnamed

/**
 * SlotPool.release resumes the waiters from collectWaiters after leaving its lock.
 */
internal abstract class Slot<F : Any> {
    abstract fun tryAllocate(owner: F): Boolean

    abstract fun collectWaiters(owner: F): Array<ContinuationCallback<Unit>?>
}
