/*
 * Logs the command name, then asks the SNSDelegate instance to set the user avatar. No other map
 * entry is used.
 */
package com.melsaro.libs.sdk;

import com.melsaro.framework.util.Log;

import java.util.Map;

class SetUserAvatarCmd implements SDKCmd {
    public void run(Map<String, Object> map) {
        Log.i(TAG, "run-map:" + map.get("cmd"));
        SNSDelegate.getInstance().setUserAvatar();
    }
}
