package unnamed

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

/**
 * Interrupts the thread that created it when the job starts cancelling. That thread must call
 * dispose() afterwards so no interrupt is left pending.
 */
private class InterruptibleBlocker constructor(private val job: Job) : Function1<Throwable?, Unit> {
    private var parentHandle: Disposable2? = null

    // 0 -- initial, 1 -- disposed, 2 -- cancelling, 3 -- cancelled
    @Volatile
    private var _state: Int = 0

    /**
     * This is captured at construction, so the object must be created on the thread that will
     * block.
     */
    private val blockingThread = Thread.currentThread()

    private fun illegalState(state: Int): Nothing = error("Illegal state $state")

    override fun invoke(cause: Throwable?) {
        cancel(cause)
    }

    /**
     * From state 0 this moves to 1, so a later cancel does nothing.
     */
    fun dispose() {
        while (true) { // lock-free loop on state
            val state = _state
            when (state) {
                0 -> if (stateUpdater.compareAndSet(this, state, 1)) {
                    parentHandle?.dispose() // dispose the completion handle
                    return
                }

                2 -> continue // retry

                3 -> {
                    // cancelled, clear the interrupted flag
                    Thread.interrupted()
                    return
                }
                else -> illegalState(state)
            }
        }
    }

    fun cancel(cause: Throwable?) {
        while (true) { // lock-free loop on state
            val state = _state
            when (state) {
                0 -> if (stateUpdater.compareAndSet(this, state, 2)) break // hurray
                1 -> return // disposed, bail out, nothing to do
                2 -> return // cancelling in progress or already cancelled
                3 -> return // cancelled, all ok
                else -> illegalState(state)
            }
        }
        /*
         * The blocked thread spins in dispose() while the state is 2, so it will not
         * reset its interrupted flag until the state is set to 3 below.
         */
        blockingThread.interrupt()
        _state = 3 // Update state to cancelled
    }

    fun unregister() {
        // onCancelling fires at the start of cancellation. invokeImmediately runs the handler at
        // once if the job is already cancelling.
        parentHandle = job.invokeOnCompletion(onCancelling = true, invokeImmediately = true, handler = this)

        while (true) { // lock-free loop on state
            val state = _state
            when (state) {
                // The compare-and-set from 0 to 0 only confirms the state is unchanged. State 1
                // here is illegal, so dispose must come after this call.
                0 -> if (stateUpdater.compareAndSet(this, state, 0)) return
                2, 3 -> return // already cancelling or cancelled
                else -> illegalState(state)
            }
        }
    }

    companion object {
        /**
         * The updater needs a volatile Int field named exactly _state, so renaming it fails at
         * runtime.
         */
        private val stateUpdater = AtomicIntegerFieldUpdater.newUpdater(InterruptibleBlocker::class.java, "_state")
    }
}
