/*
 * Passes a throwable to the gamesdk SDKLog's error log with the label "error".
 */
package com.alritra.alonesdk.internal.exception;

import com.alritra.gamesdk.util.SDKLog;

public class ErrorUtil {
    public static void printStacktrace(Throwable t) {
        SDKLog.e("error", t);
    }
}
