/*
 * Forwards the locale language query to FrameworkHelper; any answer comes from that call, not from
 * here.
 */
package com.melsaro.libs.sdk;

import com.melsaro.main.FrameworkHelper;

import java.util.Map;

class SdkGetLocaleLanguageCmd implements SDKCmd {
    public void run(Map<String, Object> map) {
        // The map is not read; the call takes no values from the command.
        FrameworkHelper.sdkGetLocaleLanguage();
    }
}
