/*
 * Example: PayFailed("o1", "card", "declined") reads "...PayFailed: order=o1, payType=card,
 * declined"; only the class name sets it apart from PayCancel.
 */
package com.alritra.alonesdk.internal.exception;

/**
 * A purchase that the store failed. The message names the order, the pay type and the store's message.
 */
public class PayFailed extends PayException {
    public PayFailed(String orderId, String payType, String message) {
        super("order=" + orderId + ", payType=" + payType + ", " + message);
    }
}
