/*
 * Collects the resources a page creates (event delegates, Rx disposables, video players and
 * coroutine scopes) and frees them when the observed lifecycle reaches ON_DESTROY. Each collection
 * is created lazily on first use. ON_CREATE triggers the GlobalService heartbeat check, and
 * ON_PAUSE pauses any playing videos. Once release has run, addDisposable and addDelegates ignore
 * new items, while bindVideoView and createPageScope still accept them.
 */
package com.obvavex.base.app

import android.util.SparseArray
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.obvavex.base.module.GlobalService
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.plus
import unnamed.EventTypes
import unnamed.GlobalAnimManager
import unnamed.RxObserver
import xyz.doikki.videoplayer.player.VideoView

// 统一控制页面默认生命周期事件和资源释放
class DefaultLifecycleObserver(private val pageName: String) : LifecycleObserver {

    private var destroyed = false
    /**
     * Keeps every delegate added for each event type, so repeated calls add to the list rather
     * than replace.
     */
    private var delegateMap: MutableMap<Int, MutableList<EventTypes.Delegate>>? = null
    private var disposables: CompositeDisposable? = null
    /**
     * Keyed by observer hash code so that removeDisposable can find an observer's disposable; an
     * equal hash replaces the index entry while both disposables stay in the composite.
     */
    private var observerDisposables: SparseArray<Disposable>? = null
    private var videoViews: MutableMap<String, VideoView>? = null
    private var scopes: MutableList<CoroutineScope>? = null

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        GlobalService.checkHeartBeat()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        // Playing players are only paused here; they are released in releaseVideoViews.
        videoViews?.forEach {
            if (it.value.isPlaying) {
                it.value.pause()
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        release()
    }

    fun addDisposable(observer: RxObserver<*>, disposable: Disposable) {
        if (destroyed) {
            return
        }
        if (observerDisposables == null) {
            observerDisposables = SparseArray()
        }
        if (disposables == null) {
            disposables = CompositeDisposable()
        }
        observerDisposables!!.put(observer.hashCode(), disposable)
        disposables!!.add(disposable)
    }

    fun addDelegates(eventTypes: IntArray, delegate: EventTypes.Delegate) {
        if (destroyed) {
            return
        }
        if (delegateMap == null) {
            delegateMap = mutableMapOf()
        }
        eventTypes.forEach {
            var list = delegateMap!![it]
            if (list == null) {
                list = mutableListOf()
                delegateMap!![it] = list
            }
            list.add(delegate)
            EventTypes.getInstance().register(it, delegate)
        }
    }

    fun bindVideoView(videoView: VideoView, key: String?) {
        if (videoViews == null) {
            videoViews = mutableMapOf()
        }
        // Without a key the view's hash code is used, so binding the same view twice keeps a
        // single entry.
        val videoKey = key ?: "${videoView.hashCode()}"
        // With the same key and the same view nothing changes; with the same key and a different
        // view, the old view is paused and released, then replaced.
        if (!videoViews!!.containsKey(videoKey)) {
            videoViews!![videoKey] = videoView
        } else if (videoViews!![videoKey] != videoView) {
            // 同一 key 绑定了新的播放器时先释放旧的
            videoViews!![videoKey]!!.pause()
            videoViews!![videoKey]!!.release()
            videoViews!![videoKey] = videoView
        }
    }

    fun releaseVideoViews() {
        videoViews?.forEach {
            it.value.pause()
            it.value.release()
        }
        videoViews = null
    }

    fun createPageScope(): CoroutineScope {
        // MainScope runs on the main dispatcher with a SupervisorJob, and the name carries
        // pageName. The scope stays tracked until cancelScope or release cancels it.
        val pageScope = MainScope() + CoroutineName(pageName)
        if (scopes == null) {
            scopes = mutableListOf()
        }
        scopes!!.add(pageScope)
        return pageScope
    }

    fun release() {
        //  资源释放
        if (delegateMap != null && delegateMap!!.isNotEmpty()) {
            delegateMap!!.forEach { (eventType, delegates) ->
                EventTypes.getInstance().unregisterList(eventType, delegates)
            }
        }
        delegateMap?.clear()
        // CompositeDisposable.clear disposes every disposable it holds before both holders are
        // dropped.
        if ((observerDisposables != null && observerDisposables!!.size() != 0) || (disposables != null && disposables!!.size() > 0)) {
            observerDisposables?.clear()
            disposables?.clear()
            observerDisposables = null
            disposables = null
        }
        scopes?.forEach { it.cancel() }
        scopes?.clear()
        scopes = null

        // From here on, addDisposable and addDelegates return early.
        destroyed = true
        GlobalAnimManager.instance.clear()
        releaseVideoViews()
    }

    fun removeDisposable(observer: RxObserver<*>) {
        val disposable = observerDisposables?.get(observer.hashCode())
        if (disposable != null) {
            observerDisposables?.remove(observer.hashCode())
            // CompositeDisposable.remove also disposes the item it removes.
            disposables?.remove(disposable)
        }
    }

    fun cancelScope(pageScope: CoroutineScope) {
        // The scope is cancelled even if createPageScope did not create it; in that case removing
        // it from the list does nothing.
        pageScope.cancel()
        scopes?.remove(pageScope)
    }
}
