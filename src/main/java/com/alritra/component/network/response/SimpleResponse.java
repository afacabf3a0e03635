/*
 * Two-method callback; PostRequest calls onSuccess with the result object's text or onError with
 * an ApiException.
 */
package com.alritra.component.network.response;

import com.alritra.component.network.exception.ApiException;

/**
 * Answer of a request, called on the HTTP client's thread.
 */
public abstract class SimpleResponse<T> {
    public abstract void onSuccess(T result);

    public abstract void onError(ApiException e);
}
