/*
 * Logs the command, then passes the map's type entry to SNSDelegate.checkThirdAccountIsRegis. If
 * type is missing, the exception is thrown inside the try and printed.
 */
package com.melsaro.libs.sdk;

import com.melsaro.framework.util.Log;

import java.util.Map;

class checkThirdAccountIsRegisCmd implements SDKCmd {
    public void run(Map<String, Object> map) {
        try {
            Log.i(TAG, "run-map:" + map.get("cmd"));
            SNSDelegate.getInstance().checkThirdAccountIsRegis(map.get("type").toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
