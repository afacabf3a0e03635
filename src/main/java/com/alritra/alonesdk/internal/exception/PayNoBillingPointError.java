/*
 * A PayException subclass whose only constructor passes its message straight to PayException.
 */
package com.alritra.alonesdk.internal.exception;

/**
 * The server gave no billing point for the product.
 */
public class PayNoBillingPointError extends PayException {
    public PayNoBillingPointError(String message) {
        super(message);
    }
}
