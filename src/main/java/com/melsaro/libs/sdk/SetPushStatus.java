/*
 * Sets the push status from the map's val entry. That entry must hold a Boolean for the cast and
 * unboxing.
 */
package com.melsaro.libs.sdk;

import com.melsaro.main.FrameworkHelper;

import java.util.Map;

class SetPushStatus implements SDKCmd {
    public void run(Map<String, Object> map) {
        FrameworkHelper.setPushStatus((Boolean) map.get("val"));
    }
}
