/*
 * Adapts an RxJava 1 Subscriber, so subclasses implement onStart1, onNext1 and onError1 instead of
 * the Subscriber methods.
 */
package com.alritra.alonesdk;

import rx.Subscriber;

/**
 * A Subscriber that hands start, items and errors to the three hooks; completion does nothing.
 */
public abstract class TYSubscriber<T> extends Subscriber<T> {

    public abstract void onStart1();

    public abstract void onNext1(T t);

    public abstract void onError1(Throwable e);

    @Override
    public void onStart() {
        super.onStart();
        onStart1();
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        onError1(e);
    }

    @Override
    public void onNext(T t) {
        onNext1(t);
    }
}
