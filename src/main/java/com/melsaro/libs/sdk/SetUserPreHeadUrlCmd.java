/*
 * Logs the command, then passes the map's url entry, as text, to SNSDelegate.setPreHeadUrl.
 */
package com.melsaro.libs.sdk;

import com.melsaro.framework.util.Log;

import java.util.Map;

class SetUserPreHeadUrlCmd implements SDKCmd {
    public void run(Map<String, Object> map) {
        Log.i(TAG, "run-map:" + map.get("cmd"));
        SNSDelegate.getInstance().setPreHeadUrl(map.get("url").toString());
    }
}
