/*
 * Starts an SNS login for the SDK named in the map's "sdk" entry. Names are mapped to internal
 * types: "guest" to "hwGuest", "facebook" to "hwFacebook", "google" to "hwGoogle", "vk" to "hwvk".
 * Any other name is passed unchanged; a missing entry is caught and no login starts.
 */
package com.melsaro.libs.sdk;

import com.melsaro.framework.util.Log;

import java.util.Map;

class LoginCmd implements SDKCmd {
    @Override
    public void run(final Map<String, Object> map) {

        try {
            Log.i(TAG, "run-map:" + map.get("cmd"));
            String type = map.get("sdk").toString();
            if (type.equals("guest"))
                type = "hwGuest";
            if (type.equals("facebook"))
                type = "hwFacebook";
            if (type.equals("google"))
                type = "hwGoogle";
            if (type.equals("vk"))
                type = "hwvk";
            SNSDelegate.getInstance().Login(type);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
