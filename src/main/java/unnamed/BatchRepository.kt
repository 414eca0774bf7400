/*
 * Starts the batch-id lookup chain; the caller's callback receives its result through
 * BatchIdCallback.
 */
package unnamed

import com.obvavex.base.model.entity.UserInfoEntity

object BatchRepository {
    fun warmUp() {
    }

    fun fetchBatchId(callback: ResultCallback<String?>) {
        AppApi.getBatchIdByPhone(BatchIdCallback(callback))
    }

    fun fetchUserInfo(userId: Long, forceRefresh: Boolean=false, callback: ResultCallback<UserInfoEntity?>) {
    }
}
