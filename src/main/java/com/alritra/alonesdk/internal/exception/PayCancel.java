/*
 * Builds its message from the order, the pay type and the text; PayException then puts the class
 * name in front.
 */
package com.alritra.alonesdk.internal.exception;

/**
 * A purchase that the user cancelled. The message names the order, the pay type and the store's message.
 */
public class PayCancel extends PayException {
    public PayCancel(String orderId, String payType, String message) {
        super("order=" + orderId + ", payType=" + payType + ", " + message);
    }
}
