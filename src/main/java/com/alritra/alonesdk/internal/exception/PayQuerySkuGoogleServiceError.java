/*
 * A PayException subclass whose only constructor passes its message straight to PayException,
 * nothing more.
 */
package com.alritra.alonesdk.internal.exception;

/**
 * The store's service failed while querying the products.
 */
public class PayQuerySkuGoogleServiceError extends PayException {
    public PayQuerySkuGoogleServiceError(String message) {
        super(message);
    }
}
