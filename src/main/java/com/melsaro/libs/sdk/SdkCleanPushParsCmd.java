/*
 * Ignores the map and resets four values: the saved start type and the scheme source and params
 * become "", and the scheme data becomes null.
 */
package com.melsaro.libs.sdk;

import com.melsaro.framework.util.SystemInfo;
import com.melsaro.main.FrameworkHelper;

import java.util.Map;

/**
 * Clears what the game was started with (a push's start type, the link's scheme data), once the
 * scripts have handled it.
 */
class SdkCleanPushParsCmd implements SDKCmd {
    public void run(Map<String, Object> map) {
        FrameworkHelper.saveStartType("");
        FrameworkHelper.setSchemeData(null);
        SystemInfo.getInstance().setSchemeFrom("");
        SystemInfo.getInstance().setSchemeParams("");
    }
}
