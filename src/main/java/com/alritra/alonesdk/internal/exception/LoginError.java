/*
 * A checked Throwable that carries only a message, so callers must declare or catch it.
 */
package com.alritra.alonesdk.internal.exception;

/**
 * A login that the provider or the server refused or that the user cancelled.
 */
public class LoginError extends Throwable {
    public LoginError(String message) {
        super(message);
    }
}
