package com.obvavex.base.model

/**
 * The base of ResultObserver: the request observer with the code "200" check.
 */
typealias BaseObserver<T> = BaseResultObserver<T>
