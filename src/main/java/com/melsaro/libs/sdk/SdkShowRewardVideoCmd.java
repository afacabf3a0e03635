/*
 * Starts a reward video through AdboxHelper, using the ids and viewer details carried in the
 * command map.
 */
package com.melsaro.libs.sdk;

import com.melsaro.ads.AdboxHelper;

import java.util.Map;

class SdkShowRewardVideoCmd implements SDKCmd {
    public void run(Map<String, Object> map) {
        try {
            // The age and sex values arrive as numeric text, so "25.0" becomes 25 and "1.9"
            // truncates to 1.
            AdboxHelper.showRewardVideo(map.get("gameId").toString(), map.get("userId").toString(), map.get("eventId").toString(), Double.valueOf(map.get("age").toString()).intValue(), Double.valueOf(map.get("sex").toString()).intValue());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
