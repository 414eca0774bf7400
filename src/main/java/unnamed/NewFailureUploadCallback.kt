/*
 * Re-queues a retried single action that fails again by appending it to the stored new-failure
 * list, so a later batch upload retries it once more.
 */
package unnamed

import com.obvavex.base.model.BaseResultObserver
import com.obvavex.base.model.collection.ActionModel
import com.obvavex.base.model.entity.SimpleResult

class NewFailureUploadCallback(private val actionModel: ActionModel) :
    BaseResultObserver<SimpleResult<Int>>() {

    override fun onSuccess(result: SimpleResult<Int>) {
        // Only a body equal to 1 counts as accepted; null or any other value is handled the same
        // as a request error.
        if (result.body == null || result.body != 1) {
            val newFailureList = AppSdkManager.newFailureModels?.let {
                mutableListOf<ActionModel>().apply {
                    addAll(it)
                }
            } ?: arrayListOf()
            newFailureList.add(actionModel)
            AppSdkManager.storeNewFailureList(newFailureList)
        }
    }

    override fun handleError(code: String, e: Throwable) {
        // The stored list is copied into a new mutable list, or a new empty one when nothing is
        // stored, before the action is added and the whole list is saved back.
        val newFailureList = AppSdkManager.newFailureModels?.let {
            mutableListOf<ActionModel>().apply {
                addAll(it)
            }
        } ?: arrayListOf()
        newFailureList.add(actionModel)
        AppSdkManager.storeNewFailureList(newFailureList)
    }

}
