package unnamed

/**
 * Work done off the main thread with its result handed back on the main thread (see
 * CommUtil.runOnWorkThread).
 */
interface BackgroundTask<T> {

    /**
     * The work; runs on a background thread.
     */
    fun doInBackground(): T

    /**
     * Gets what [doInBackground] returned, on the main thread.
     */
    fun onSuccess(result: T)

    /**
     * Asks the task to give up. By default a task cannot be cancelled and runs to the end; a
     * task that can stop early overrides this.
     */
    fun cancel() {
    }
}
