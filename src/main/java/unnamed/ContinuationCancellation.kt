/*
 * Holds a cancelled or failed continuation completion, creating a CancellationException that names
 * the continuation when no cause is given, and lets exactly one caller claim resumption through an
 * atomic flag.
 */
package unnamed

import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

/**
 *  用于封装取消或异常的完成状态
 * 用于表示 Continuation 的取消或异常状态
 */
class ContinuationCancellation(
    continuation: ContinuationCallback<*>,
    cause: Throwable?,
    handled: Boolean
) : ExceptionalCompletion(
    cause ?: CancellationException("Continuation $continuation was cancelled normally"),
    handled
) {
    /**
     * Must stay a volatile Int, since AtomicIntegerFieldUpdater only accepts volatile int fields.
     */
    @Volatile
    private var _resumed = 0   // 0 或 1

    // 尝试标记为已恢复（CAS 原子操作）
    fun tryResume(): Boolean = __RESUMED.compareAndSet(this, 0, 1)

    companion object {
        // AtomicIntegerFieldUpdater 用于原子更新 _resumed 字段
        private val __RESUMED = AtomicIntegerFieldUpdater.newUpdater(
           ContinuationCancellation::class.java, ContinuationCancellation::_resumed.name
        )
    }
}
