/*
 * Forwards each item, error and completion to the downstream subscriber ʿ. Each upstream
 * Subscription goes to the arbiter ˆ instead of to ʿ, so ˆ can switch between sources while ʿ sees
 * one continuous stream.
 */
package io.reactivex.internal.operators.flowable;

import io.reactivex.FlowableSubscriber;
import io.reactivex.internal.subscriptions.SubscriptionArbiter;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

final class Oooo0_2<T> implements FlowableSubscriber<T> {

    final Subscriber<? super T> ʿ;

    final SubscriptionArbiter ˆ;

    Oooo0_2(Subscriber<? super T> actual, SubscriptionArbiter arbiter) {
        this.ʿ = actual;
        this.ˆ = arbiter;
    }

    @Override
    public void onSubscribe(Subscription s) {
        ˆ.setSubscription(s);
    }

    @Override
    public void onNext(T t) {
        ʿ.onNext(t);
    }

    @Override
    public void onError(Throwable t) {
        ʿ.onError(t);
    }

    @Override
    public void onComplete() {
        ʿ.onComplete();
    }
}
