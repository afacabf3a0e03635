/*
 * Logs the command and asks the SNSDelegate instance to unregister its home key receiver. Any
 * exception is printed and not rethrown.
 */
package com.melsaro.libs.sdk;

import com.melsaro.framework.util.Log;

import java.util.Map;

class UnregisterHomeKeyReceiverCmd implements SDKCmd {
    public void run(Map<String, Object> map) {
        try {
            Log.i(TAG, "run-map:" + map.get("cmd"));
            SNSDelegate.getInstance().unregisterHomeKeyReceiver();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
