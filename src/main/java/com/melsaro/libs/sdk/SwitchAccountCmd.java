/*
 * Logs the command name and reads userId; if userId is missing, NullPointerException is thrown,
 * caught and printed.
 */
package com.melsaro.libs.sdk;

import com.melsaro.framework.util.Log;

import java.util.Map;

class SwitchAccountCmd  implements  SDKCmd{

    @Override
    public void run(Map<String, Object> json) {

        try {
            Log.i(TAG, "run-map:" + json.get("cmd"));
            json.get("userId").toString();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
