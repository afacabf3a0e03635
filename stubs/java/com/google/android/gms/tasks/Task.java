// Stand-in for Play services' Task: a finished call holding its result or its failure.
package com.google.android.gms.tasks;

import android.app.Activity;

public class Task<TResult> {
    private final TResult result;
    private final Exception failure;

    public Task(TResult result, Exception failure) {
        this.result = result;
        this.failure = failure;
    }

    /** The task is already done, so the listener is told at once. */
    public Task<TResult> addOnCompleteListener(Activity activity, OnCompleteListener<TResult> listener) {
        // Called inline here, but Play services calls it later on the main thread.
        listener.onComplete(this);
        return this;
    }

    public <X extends Throwable> TResult getResult(Class<X> failureType) throws X {
        if (failure != null) {
            if (failureType.isInstance(failure)) throw failureType.cast(failure);
            throw new IllegalStateException(failure);
        }
        return result;
    }
}
