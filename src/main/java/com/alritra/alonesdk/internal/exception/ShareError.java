/*
 * A message-only Throwable; it does not extend Exception, so catch (Exception) blocks do not catch
 * it.
 */
package com.alritra.alonesdk.internal.exception;

/**
 * A share that failed or that the user cancelled.
 */
public class ShareError extends Throwable {
    public ShareError(String message) {
        super(message);
    }
}
