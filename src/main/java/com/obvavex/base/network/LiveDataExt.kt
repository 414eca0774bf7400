/*
 * Adds two LiveData extensions that observe a RequestState stream through an IStateObserver, which
 * forwards each state to the caller's lambdas. observeResponse only requires onSuccess and gives
 * empty defaults for the other callbacks. observeState is inline with crossinline lambdas, and
 * every callback must be supplied.
 */
package com.obvavex.base.network

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import unnamed.RequestState

/**
 * 自动分发响应到不同的回调方法
 */
fun <T> LiveData<RequestState<T>>.observeResponse(
    owner: LifecycleOwner,
    onStart: () -> Unit = { },
    onFinish: () -> Unit = { },
    onError: (RequestException) -> Unit = { },
    onEmpty: () -> Unit = { },
    onSuccess: (T) -> Unit
) {
    // The observer is bound to the owner's lifecycle, so callbacks stop once the owner is
    // destroyed.
    observe(owner, object : IStateObserver<T> {

        override fun onStart() {
            onStart.invoke()
        }

        override fun onSuccess(data: T) {
            onSuccess.invoke(data)
        }

        override fun onError(e: RequestException) {
            onError.invoke(e)
        }

        override fun onFinish() {
            onFinish.invoke()
        }

        override fun onEmpty() {
            onEmpty.invoke()
        }
    })
}

/**
 * 强制处理所有回调（没有默认实现）,观察者监听
 */
inline fun <T> LiveData<RequestState<T>>.observeState(
    owner: LifecycleOwner,
    crossinline onStart: () -> Unit,
    crossinline onSuccess: (T) -> Unit,
    crossinline onEmpty: () -> Unit,
    crossinline onError: (RequestException) -> Unit,
    crossinline onFinish: () -> Unit
) {
    // The lambdas must be crossinline because they are called from inside the anonymous object,
    // not directly from this function.
    observe(owner, object : IStateObserver<T> {

        override fun onStart() {
            onStart.invoke()
        }

        override fun onSuccess(data: T) {
            onSuccess.invoke(data)
        }

        override fun onError(e: RequestException) {
            onError.invoke(e)
        }

        override fun onFinish() {
            onFinish.invoke()
        }

        override fun onEmpty() {
            onEmpty.invoke()
        }
    })
}
