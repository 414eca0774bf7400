/*
 * Runs request blocks in coroutines and reports them as RequestState values. A LoadingState comes
 * first, then one of three: an ErrorState for a non-OK result or a thrown exception, a
 * DefaultChannel for an OK result without data, or the result itself. One fire variant returns a
 * liveData builder; the other writes into a caller-supplied MutableLiveData from viewModelScope.
 */
package com.obvavex.base.app

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.obvavex.base.network.RequestException
import kotlinx.coroutines.launch
import unnamed.AppHelper
import unnamed.DefaultChannel
import unnamed.ErrorInfo
import unnamed.ErrorState
import unnamed.LoadingState
import unnamed.RequestState
import unnamed.SuccessState

/**
 * 协程扩展封装uiState
 * @Description 网络请求设置三种uiState
 */
abstract class BaseViewModel : ViewModel() {

    fun startLoading() {
        AppHelper.instance.showLoading()
    }

    fun stopLoading() {
        AppHelper.instance.hideLoading()
    }

    /**
     * 协程扩展
     * 在viewModel中使用 方便统一处理相应
     * 请求结果统一处理扩展
     *
     * @param block 请求体方法
     * */
    fun fire(
        block: suspend () -> Any?
    ): LiveData<RequestState<Any?>> = liveData {
        // LoadingState is emitted before the block runs, and any exception the block throws lands
        // in onFailure.
        kotlin.runCatching {
            emit(LoadingState())
            RequestState(block.invoke())
        }.onSuccess {
            emit(
                if (!it.isOk()) {
                    // A non-OK result is wrapped in a RequestException, so observers get the same
                    // ErrorInfo shape as they do for thrown failures.
                    ErrorState(ErrorInfo(RequestException(it)))
                } else {
                    if (!it.hasData()) DefaultChannel<Any?>() else it
                }
            )
        }.onFailure {
            emit(ErrorState(ErrorInfo(it)))
        }
    }

    /**
     * 协程扩展
     * 在viewModel中使用 方便统一处理相应
     * 请求结果统一处理扩展
     *
     * @param liveData 该请求结果动态通知应用层方法
     * @param block 请求体方法
     * */
    fun fire(
        liveData: MutableLiveData<RequestState<Any?>>,
        block: suspend () -> Any?
    ) {
        viewModelScope.launch {
            kotlin.runCatching {
                // Direct value assignment works here because viewModelScope runs on the main
                // dispatcher.
                liveData.value = LoadingState()
                // Wrapped in SuccessState here, while the liveData-builder variant wraps in
                // RequestState.
                SuccessState<Any?>(block())
            }.onSuccess {
                liveData.value =
                    if (!it.isOk()) {
                        ErrorState(ErrorInfo(RequestException(it)))
                    } else {
                        if (!it.hasData()) DefaultChannel<Any?>() else it
                    }
            }.onFailure {
                liveData.value = ErrorState(ErrorInfo(it))
            }
        }
    }
}
