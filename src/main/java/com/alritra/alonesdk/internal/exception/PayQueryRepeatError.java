/*
 * A PayException subclass whose only constructor passes its message straight to PayException.
 */
package com.alritra.alonesdk.internal.exception;

/**
 * A query that repeats one in progress.
 */
public class PayQueryRepeatError extends PayException {
    public PayQueryRepeatError(String message) {
        super(message);
    }
}
