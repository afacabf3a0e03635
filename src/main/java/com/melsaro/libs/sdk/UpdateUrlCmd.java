/*
 * Logs the command and passes the map's url entry, as text, to SNSDelegate.updateServer.
 */
package com.melsaro.libs.sdk;

import com.melsaro.framework.util.Log;

import java.util.Map;

class UpdateUrlCmd implements SDKCmd {
    public void run(Map<String, Object> map) {
        Log.i(TAG, "run-map:" + map.get("cmd"));
        SNSDelegate.getInstance().updateServer(map.get("url").toString());
    }
}
