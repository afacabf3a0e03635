/*
 * A single-method listener, so callers can pass a lambda for each AloneApi call.
 */
package com.alritra.alonesdk;

/**
 * The answer of an AloneApi call: status 0 for a result, 1 for an error; the Response code says
 * which (RspCode).
 */
public interface Callback<T> {
    void call(int status, Response<T> data);
}
