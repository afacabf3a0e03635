/*
 * Answers are built through the static fromData and fromThrowable factories, which fill the three
 * public fields.
 */
package com.alritra.alonesdk;

/**
 * An AloneApi answer: a RspCode code, a message and the data.
 */
public class Response<T> {
    public int code;
    public String msg;
    public T data;

    public static <T> Response<T> fromThrowable(int code, Throwable t) {
        // A null throwable gives an empty message; a throwable whose getMessage is null still
        // leaves msg null.
        return fromData(code, t == null ? "" : t.getMessage(), null);
    }

    public static <T> Response<T> fromData(int code, T data) {
        // The message defaults to an empty string.
        return fromData(code, "", data);
    }

    public static <T> Response<T> fromData(int code, String msg, T data) {
        Response<T> response = new Response<>();
        response.code = code;
        response.msg = msg;
        response.data = data;
        return response;
    }
}
