/*
 * Binds a fixed thread, which its single overridden superclass member returns.
 */
package unnamed

import kotlinx.coroutines.OooO0OO

class ThreadEventLoop(
    private val thread: Thread
) : OooO0OO() {
    override fun ﾞ(): Thread = thread
}
