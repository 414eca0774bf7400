/*
 * Turns each RequestState that a LiveData observer receives into separate lifecycle callbacks.
 */
package com.obvavex.base.network

import androidx.lifecycle.Observer
import unnamed.RequestState
import unnamed.EmptyResponse
import unnamed.ErrorResponse
import unnamed.LoadingResponse
import unnamed.SuccessResponse

/**
 * 状态观察者接口
 */
interface IStateObserver<T> : Observer<RequestState<T>> {

    /**
     * Loading only calls onStart and returns early. Success, empty and error each call their own
     * handler and then onFinish. Success asserts that data is non-null, so a SuccessResponse with
     * null data throws.
     */
    override fun onChanged(value: RequestState<T>) {
        when (value) {
            is LoadingResponse -> {
                onStart()
                return
            }
            is SuccessResponse -> {
                onSuccess(value.data!!)
            }
            is EmptyResponse -> {
                onEmpty()
            }
            is ErrorResponse -> {
                onError(value.exception)
            }
        }
        onFinish()
    }

    fun onStart()

    fun onSuccess(data: T)

    fun onError(e: RequestException)

    fun onEmpty()

    fun onFinish()
}
