/*
 * Shuts down the SDK named by the map's sdkName entry through FrameworkHelper. The sdkName entry
 * must be present.
 */
package com.melsaro.libs.sdk;

import com.melsaro.main.FrameworkHelper;

import java.util.Map;

class SdkShutDownCmd implements SDKCmd {
    public void run(Map<String, Object> map) {
        FrameworkHelper.sdkShutDown(map.get("sdkName").toString());
    }
}
