/*
 * Base for event loops bound to one thread: unpark wakes that thread only when called from a
 * different thread, and scheduleDelayed forwards the time and task to another object's method.
 */
package unnamed

import java.util.concurrent.locks.LockSupport

internal abstract class ParkingEventLoop : EventLoop() { // Parking event loop
    protected abstract val thread: Thread

    protected fun unpark() {
        val thread = thread // atomic read
        if (Thread.currentThread() != thread) NullProvider.empty().also { LockSupport.unpark(thread) }
    }

    protected fun scheduleDelayed(time: Long, task: kotlinx.coroutines.OooO0OO.OooO0OO_2) {
        kotlinx.coroutines.OooO0O0.ˋ.ˋˋ(time, task)
    }
}
