/*
 * Passes its message unchanged to PayException, which adds the class name when the message is
 * read.
 */
package com.alritra.alonesdk.internal.exception;

/**
 * A pay that could not start, such as one with no pay adapter for its pay type.
 */
public class PayError extends PayException {
    public PayError(String message) {
        super(message);
    }
}
