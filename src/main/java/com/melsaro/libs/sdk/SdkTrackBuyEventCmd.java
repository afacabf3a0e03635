/*
 * Reports a purchase to FrameworkHelper with the price parsed from text and the unit passed as
 * text. For example, "4.99" becomes 4.99.
 */
package com.melsaro.libs.sdk;

import com.melsaro.main.FrameworkHelper;

import java.util.Map;

class SdkTrackBuyEventCmd implements SDKCmd {
    public void run(Map<String, Object> map) {
        FrameworkHelper.trackBuyEvent(Double.valueOf(map.get("price").toString()), map.get("unit").toString());
    }
}
