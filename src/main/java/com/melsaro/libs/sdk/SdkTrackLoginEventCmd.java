/*
 * Passes the map's userId entry, as text, to FrameworkHelper.trackLoginEvent to record a login.
 */
package com.melsaro.libs.sdk;

import com.melsaro.main.FrameworkHelper;

import java.util.Map;

class SdkTrackLoginEventCmd implements SDKCmd {
    public void run(Map<String, Object> map) {
        FrameworkHelper.trackLoginEvent(map.get("userId").toString());
    }
}
