/*
 * A PayException subclass whose only constructor passes its message straight to PayException,
 * nothing more.
 */
package com.alritra.alonesdk.internal.exception;

/**
 * The store's service failed during the purchase.
 */
public class PayPurchaseGoogleServiceError extends PayException {
    public PayPurchaseGoogleServiceError(String message) {
        super(message);
    }
}
