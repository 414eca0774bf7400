package com.obvavex.base.model

/**
 * The request observer whose callers override onResult, under the name the fund screens use.
 */
typealias ResultCallback<T> = ResultObserver<T>
