/*
 * A PayException subclass whose only constructor passes its message straight to PayException.
 */
package com.alritra.alonesdk.internal.exception;

/**
 * The store found no product details.
 */
public class PayQuerySkuFailedError extends PayException {
    public PayQuerySkuFailedError(String message) {
        super(message);
    }
}
