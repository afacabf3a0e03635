/*
 * Logs the command, then asks the SNSDelegate instance to show the local account. Exceptions are
 * printed rather than passed to the caller.
 */
package com.melsaro.libs.sdk;

import com.melsaro.framework.util.Log;

import java.util.Map;

class ShowLocalAccountCmd implements SDKCmd {
    public void run(Map<String, Object> map) {
        try {
            Log.i(TAG, "run-map:" + map.get("cmd"));
            SNSDelegate.getInstance().ShowLocalAccount();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
