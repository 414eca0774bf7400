/*
 * Turns a batch-id reply into a spread-info request; the callback gets null on error, on an empty
 * reply or blank id, or when the id equals the one already stored.
 */
package unnamed

import com.obvavex.base.model.BaseResultObserver
import com.obvavex.base.model.entity.BatchIdEntity
import com.obvavex.base.model.entity.SimpleResult

internal class BatchIdCallback(private val callback: ResultCallback<String?>) :
    BaseResultObserver<SimpleResult<BatchIdEntity?>>() {
    override fun onSuccess(result: SimpleResult<BatchIdEntity?>) {
        if (result.notEmpty && !result.body!!.batchId.isBlank()) {
            val store: BatchStore = BatchStore.instance
            // The id is stored before the next request is sent, so a later reply carrying the same
            // id ends the chain here.
            if (store.batchId == result.body!!.batchId) {
                callback.onResult(null)
                return
            }
            store.batchId = result.body!!.batchId
            AppApi.getMediaSpreadInfo(result.body!!.batchId, CompilationBatchCallback(callback))
        } else {
            callback.onResult(null)
        }
    }

    override fun onError(code: String, e: Throwable) {
        callback.onResult(null)
    }
}
