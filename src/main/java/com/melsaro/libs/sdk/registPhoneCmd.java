/*
 * After logging, passes phoneNumber, code and autoLogin from the map to SNSDelegate.registPhone,
 * all as text.
 */
package com.melsaro.libs.sdk;

import com.melsaro.framework.util.Log;

import java.util.Map;

class registPhoneCmd implements SDKCmd {
    public void run(Map<String, Object> map) {
        try {
            Log.i(TAG, "run-map:" + map.get("cmd"));
            // autoLogin stays a string, so a Boolean true arrives as "true".
            SNSDelegate.getInstance().registPhone(map.get("phoneNumber").toString(), map.get("code").toString(), map.get("autoLogin").toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
