/*
 * Logs out through SDKAPI, then clears SNSDelegate.lastLoginType. If logout throws, the reset is
 * skipped and the previous login type stays recorded.
 */
package com.melsaro.libs.sdk;

import com.melsaro.framework.util.Log;
import com.alritra.gamesdk.api.SDKAPI;

import java.util.Map;

class LogoutAccountCmd implements SDKCmd {
    @Override
    public void run(Map<String, Object> map) {

        try {
            Log.i(TAG, "run-map:" + map.get("cmd"));
            SDKAPI.getIns().logout(true);
            SNSDelegate.lastLoginType = "";
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
