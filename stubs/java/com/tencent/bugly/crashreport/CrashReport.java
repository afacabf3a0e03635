// Stand-in for Bugly's crash report: no report server; it logs what it is told; called members only.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {
    private static final String TAG = "CrashReport";

    public static void initCrashReport(Context context, String appId, boolean debug) {
        // Unlike Bugly, this installs no crash handler.
        Log.i(TAG, "init " + appId);
    }

    public static void setUserId(String userId) {
        Log.i(TAG, "userId " + userId);
    }

    public static void setDeviceId(Context context, String deviceId) {
        Log.i(TAG, "deviceId " + deviceId);
    }
}
