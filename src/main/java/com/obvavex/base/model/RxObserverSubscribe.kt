/*
 * Adapts a request observer to RxJava's Single by subscribing the SingleObserver it hands back.
 */
package com.obvavex.base.model

import io.reactivex.Single
import unnamed.RxObserver

/**
 * Subscribes a request observer (BaseApi: `.subscribe(baseResultObserver)`), through the
 * SingleObserver it hands the events on with.
 */
fun <T> Single<T>.subscribe(observer: RxObserver<T>) {
    subscribe(observer.asSingleObserver())
}
