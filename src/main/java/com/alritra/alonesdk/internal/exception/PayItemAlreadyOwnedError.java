/*
 * A PayException subclass whose only constructor passes its message straight to PayException.
 */
package com.alritra.alonesdk.internal.exception;

/**
 * The store says the item is owned already.
 */
public class PayItemAlreadyOwnedError extends PayException {
    public PayItemAlreadyOwnedError(String message) {
        super(message);
    }
}
