/*
 * Ignores its command map and has AdboxHelper report the ad box status.
 */
package com.melsaro.libs.sdk;

import com.melsaro.ads.AdboxHelper;

import java.util.Map;

class SdkGetAdsStatusEventCmd implements SDKCmd {
    public void run(Map<String, Object> map) {
        // Answers get_reward_video_status_ret with the ad box state.
        AdboxHelper.getAdsStatus();
    }
}
