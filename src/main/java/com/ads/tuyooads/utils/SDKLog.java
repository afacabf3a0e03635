/*
 * Writes info, debug and error lines to the Android log under the ADBox tag.
 */
package com.ads.tuyooads.utils;

import android.util.Log;

/**
 * The ad library's log, under one tag.
 */
public class SDKLog {
    private static final String TAG = "ADBox";

    public static void i(String msg) {
        // String.valueOf turns a null message into the text "null".
        Log.i(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
