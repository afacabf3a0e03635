/*
 * Does nothing beyond logging the command name. Exceptions from that lookup or the log call are
 * printed.
 */
package com.melsaro.libs.sdk;

import com.melsaro.framework.util.Log;

import java.util.Map;

class UpgradeAccountCmd implements SDKCmd {
    public void run(Map<String, Object> map) {
        try {
            Log.i(TAG, "run-map:" + map.get("cmd"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
