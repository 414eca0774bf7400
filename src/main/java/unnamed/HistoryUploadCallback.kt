/*
 * On error, stores the whole sent batch as the old-failure list, replacing what is there, so the
 * next batch resends it; success does nothing.
 */
package unnamed

import com.obvavex.base.model.BaseResultObserver
import com.obvavex.base.model.collection.ActionModel
import com.obvavex.base.model.entity.BaseResult

class HistoryUploadCallback(private val list: ArrayList<ActionModel>) :
    BaseResultObserver<BaseResult>() {
    override fun onSuccess(result: BaseResult) {

    }

    override fun handleError(code: String, e: Throwable) {
        AppSdkManager.storeHistoryOldFailureList(list)
    }

}
