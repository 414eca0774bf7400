package com.obvavex.base.model

/**
 * The request observer under the name the fund screens use.
 */
typealias ApiCallback<T> = BaseResultObserver<T>
