/*
 * The class name is added when the message is read, not when it is stored, so each subclass gets
 * its own name. Example: new PayError("x").getMessage() gives
 * "com.alritra.alonesdk.internal.exception.PayError: x".
 */
package com.alritra.alonesdk.internal.exception;

/**
 * A pay failure. The message begins with the exception's class name, since AloneApiImpl.pay tells
 * the failures apart by the class name in the message.
 */
public class PayException extends Throwable {
    public PayException(String message) {
        super(message);
    }

    @Override
    public String getMessage() {
        return getClass().getName() + ": " + super.getMessage();
    }
}
