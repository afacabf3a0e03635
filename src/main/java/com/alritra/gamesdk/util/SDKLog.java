/*
 * Static wrappers over android.util.Log. The one-argument forms use the shared tag, and the
 * two-argument forms take the caller's tag.
 */
package com.alritra.gamesdk.util;

import android.util.Log;

/**
 * The SDK's log, under the tag "AloneSDK" unless a tag is given.
 */
public class SDKLog {
    private static final String TAG = "AloneSDK";

    public static void i(String msg) {
        // String.valueOf makes a null message log as the text "null".
        Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String msg, Throwable t) {
        Log.e(TAG, String.valueOf(msg), t);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }
}
