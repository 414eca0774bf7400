/*
 * A dispatcher backed by the given Executor; initialize() runs at construction.
 */
package unnamed

import java.util.concurrent.Executor

internal class ExecutorDispatcher(override val executor: Executor) : CoroutineDispatcher2() {
    init {
        initialize()
    }
}
