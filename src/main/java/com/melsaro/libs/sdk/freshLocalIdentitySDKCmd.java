/*
 * Logs the command, then calls SNSDelegate.freshLocalIdentity with no arguments. The map is read
 * only for the log line, and exceptions are printed.
 */
package com.melsaro.libs.sdk;

import com.melsaro.framework.util.Log;

import java.util.Map;

class freshLocalIdentitySDKCmd implements SDKCmd {
    public void run(Map<String, Object> map) {
        try {
            Log.i(TAG, "run-map:" + map.get("cmd"));
            SNSDelegate.getInstance().freshLocalIdentity();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
