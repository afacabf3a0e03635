/*
 * Static wrappers over android.util.Log. String.valueOf makes a null message print as "null", and
 * Alert adds the ALERT: prefix to mark the line.
 */
package com.melsaro.framework.util;

/**
 * The framework's log: a thin layer over android.util.Log. Alert marks a fault that the scripts
 * caused (an unknown command) and is written at error level.
 */
public final class Log {
    /**
     * Private constructor: only the static methods are used.
     */
    private Log() {
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }

    public static void Alert(String tag, String msg) {
        android.util.Log.e(tag, "ALERT: " + msg);
    }
}
