/*
 * Sets the shared adSdkInited flag only on success; both outcomes resume the waiting listener.
 */
package unnamed

import com.bytedance.sdk.openadsdk.TTAdSdk

class TTAdInitCallback(private val listener: ResultCallback<Void>) : TTAdSdk.Callback {
    override fun fail(code: Int, msg: String) {
        listener.onResult(null)
    }

    override fun success() {
        AppSdkManager.setAdSdkInited(true)
        listener.onResult(null)
    }
}
