/*
 * Base fragment that hands page analytics, loading indicators, dialogs, toasts and image loading
 * to its host when the host is a BaseActivity, and drops those calls otherwise. Readiness checks
 * combine the view-created flag, the host's state and the fragment's own attach, hide and remove
 * state. Delegates added through addDelegates are tracked per event type so that onDestroyView can
 * unregister them from the shared EventTypes instance.
 */
package com.obvavex.base.app

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.bumptech.glide.RequestManager
import com.umeng.analytics.MobclickAgent
import unnamed.AppHelper
import unnamed.ResultCallback
import unnamed.EventTypes

open class BaseFragment : Fragment() {

    /**
     * Set once the view exists, so isViewReady and isUserVisible stay false until onViewCreated
     * has run.
     */
    private var viewCreated: Boolean = false
    /**
     * Holds at most one delegate per event type; it is created on the first registration and is
     * emptied, not nulled, in onDestroyView.
     */
    private var delegateMap: MutableMap<Int, EventTypes.Delegate>? = null

    private var ready: Boolean = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewCreated = true
    }

    open fun onLazyInit() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregisters every tracked delegate so the shared EventTypes instance stops calling into
        // a destroyed view.
        delegateMap?.forEach {
            EventTypes.getInstance().unregister(it.key, it.value)
        }
        delegateMap?.clear()

    }

    override fun onPause() {
        super.onPause()
        // The runtime class's simple name is used, so each subclass reports its own page; onResume
        // starts that page and onPause ends it.
        MobclickAgent.onPageEnd(javaClass.simpleName)
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart(javaClass.simpleName)
    }

    /**
     * A null host counts as gone, whether the fragment is detached or the host is not a
     * BaseActivity.
     */
    fun isActivityGone() = (baseActivity?.isDestroyed ?: true)

    fun isViewReady() = viewCreated && !isActivityGone() && isAdded && !isDetached && !isRemoving
    fun isUserVisible() = !isHidden && baseActivity?.isInteractive == true && isViewReady()

    /**
     * 子类可重写，默认不做处理
     * */
    open fun onInvisible() {}

    /**
     * Other pages' names for the two visibility hooks: shown is [onInvisible] (this app's
     * "became visible" hook, as MainActivity calls it), hidden is [onLazyInit].
     */
    open fun onShow() = onInvisible()

    open fun onHide() = onLazyInit()

    /**
     * 添加事件代理
     *
     * @param eventType 事件类型标识
     * @param delegate 事件代理接口
     * */
    fun addDelegate(eventType: Int, delegate: EventTypes.Delegate) {
        addDelegates(intArrayOf(eventType), delegate)
    }

    fun addDelegates(eventTypes: IntArray, delegate: EventTypes.Delegate) {
        // While the host is gone nothing is registered or tracked, and the call does nothing.
        if (isActivityGone()) return
        if (delegateMap == null) {
            delegateMap = mutableMapOf()
        }
        eventTypes.forEach {
            if (delegateMap!!.containsKey(it)) {
                // 同一事件只保留最新的代理
                EventTypes.getInstance().unregister(it, delegateMap!![it])
                delegateMap!!.remove(it)
            }
            delegateMap!![it] = delegate
            EventTypes.getInstance().register(it, delegate)
        }
    }

    /**
     * Null when the fragment is detached or the host is another activity type, which makes the
     * helper calls below do nothing.
     */
    val baseActivity: BaseActivity?
        get() = activity as? BaseActivity

    val glideManager: RequestManager?
        get() = baseActivity?.getGlideManager()

    /** [glideManager] under the name other pages use. */
    val imageLoader: RequestManager?
        get() = glideManager

    fun showConfirmDialog(
        ensure: String, cancel: String = "取消", content: String,
        clickDismiss: Boolean = true, callback: ResultCallback<Boolean>? = null
    ) {
        baseActivity?.showConfirmDialog(ensure, cancel, content, clickDismiss, callback)
    }

    fun showToast(value: String) {
        baseActivity?.showToast(value)
    }

    fun startLoading(cancelable: Boolean = false) {
        baseActivity?.startLoading(cancelable)
    }

    /** [startLoading] and [stopLoading] under the names other pages use. */
    fun showLoading() = startLoading()

    fun hideLoading() = stopLoading()

    fun stopLoading() {
        // With no BaseActivity the safe call yields null, and the elvis hides the app-wide loader
        // through AppHelper instead.
        baseActivity?.stopLoading() ?: AppHelper.instance.hideLoading()
    }
}
