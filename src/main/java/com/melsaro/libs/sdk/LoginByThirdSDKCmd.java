/*
 * Logs the cmd entry of the incoming map and takes no other action; any exception is printed.
 */
package com.melsaro.libs.sdk;

import com.melsaro.framework.util.Log;

import java.util.Map;

class LoginByThirdSDKCmd implements SDKCmd {
    @Override
    public void run(Map<String, Object> map) {

        try {
            Log.i(TAG, "run-map:" + map.get("cmd"));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
