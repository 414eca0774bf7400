/*
 * One transformer for both Observable and Single chains; applied with compose, it moves the
 * subscription work to io and the emissions to the main thread.
 */
package unnamed

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Runs the upstream work on the io scheduler and delivers its results on the main thread, for an
 * Observable or a Single alike. BaseApi uses it for every request under the name ResultTransformer.
 */
class SchedulersTransformer<T> : ObservableTransformer<T, T>, SingleTransformer<T, T> {

    override fun apply(upstream: Observable<T>): ObservableSource<T> {
        // subscribeOn decides where the request runs; observeOn only moves what follows to the
        // main thread, so the callbacks may touch views.
        return upstream.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun apply(upstream: Single<T>): SingleSource<T> {
        return upstream.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
