/*
 * Adapts a request observer to Rx: asSingleObserver wraps this object so that Rx's three callbacks
 * reach onSubscribe, onReceive and onError here.
 */
package unnamed

import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

/**
 * Base of the request observers. Rx does not call a subclass's onSuccess directly: a result first
 * reaches onReceive, where the observer decides what to hand on (BaseResultObserver lets only code
 * "200" through to onSuccess). Pages key the subscription by this observer (BaseActivity
 * bindDisposable / observeLifecycle).
 */
abstract class RxObserver<T> {

    abstract fun onSubscribe(d: Disposable)

    /**
     * Every result of the request arrives here first.
     */
    abstract fun onReceive(t: T)

    abstract fun onError(e: Throwable)

    /**
     * The observer that Rx subscribes; it hands each event on to this one.
     */
    fun asSingleObserver(): SingleObserver<T> {
        return object : SingleObserver<T> {
            override fun onSubscribe(d: Disposable) {
                // The label is needed because the anonymous object has its own onSubscribe;
                // without it the call would recurse into itself.
                this@RxObserver.onSubscribe(d)
            }

            /**
             * A Single never emits null, so onReceive always gets a non-null value.
             */
            override fun onSuccess(t: T & Any) {
                onReceive(t)
            }

            override fun onError(e: Throwable) {
                this@RxObserver.onError(e)
            }
        }
    }
}
