/*
 * Ends the batch-id chain by storing the spread channel id before handing the fake id to the
 * caller; the caller gets null on error, on an empty reply or on a blank fake id.
 */
package unnamed

import com.obvavex.base.model.BaseResultObserver
import com.obvavex.base.model.entity.CompilationBatch
import com.obvavex.base.model.entity.SimpleResult

internal class CompilationBatchCallback(private val callback: ResultCallback<String?>) :
    BaseResultObserver<SimpleResult<CompilationBatch?>>() {
    override fun onError(code: String, e: Throwable) {
        callback.onResult(null)
    }

    override fun onSuccess(result: SimpleResult<CompilationBatch?>) {
        if (result.notEmpty && !result.body!!.fakeId.isBlank()) {
            BatchStore.instance.spreadChannelId = result.body!!.spreadChannel.id
            callback.onResult(result.body!!.fakeId)
        } else {
            callback.onResult(null)
        }
    }
}
