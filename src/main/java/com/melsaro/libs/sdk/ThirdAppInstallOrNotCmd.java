/*
 * Checks through FrameworkHelper whether an app is installed, given its package name, scheme and
 * appCode.
 */
package com.melsaro.libs.sdk;

import com.melsaro.main.FrameworkHelper;

import java.util.Map;

class ThirdAppInstallOrNotCmd implements SDKCmd {
    public void run(Map<String, Object> map) {
        // appCode arrives as numeric text and is truncated to an int, so "3.0" becomes 3.
        FrameworkHelper.thirdAppInstallOrNot(map.get("packageName").toString(), map.get("scheme").toString(), (int) Double.parseDouble(map.get("appCode").toString()));
    }
}
