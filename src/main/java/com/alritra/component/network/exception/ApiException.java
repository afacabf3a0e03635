/*
 * A checked exception holding one int code beside its message; PostRequest uses -1 for a bad URL
 * or a transport failure.
 */
package com.alritra.component.network.exception;

/**
 * A failed request: the HTTP status or the server's result code, and its message.
 */
public class ApiException extends Exception {
    private final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
