/*
 * Passes the command's "language" value to FrameworkHelper as text, so 5 becomes "5"; a missing or
 * null value does nothing.
 */
package com.melsaro.libs.sdk;

import com.melsaro.main.FrameworkHelper;

import java.util.Map;

class SdkSetLocaleLanguageCmd implements SDKCmd {
    public void run(Map<String, Object> map) {
        if (map.get("language") != null) {
            FrameworkHelper.sdkSetLocaleLanguage(map.get("language").toString());
        }
    }
}
