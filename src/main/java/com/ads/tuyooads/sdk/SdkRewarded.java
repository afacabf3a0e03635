/*
 * The rewarded-video adapter contract that RewardedVideo uses: rewardedVideoLoad reports through
 * the per-try listener, and rewardedVideoShow plays the ad whose load succeeded.
 */
package com.ads.tuyooads.sdk;

import android.app.Activity;

import com.ads.tuyooads.channel.config.AdConfig;
import com.ads.tuyooads.channel.config.InternalAdConfig;
import com.ads.tuyooads.listener.InternalRewardedVideosListener;

public interface SdkRewarded extends SDK {
    void rewardedVideoLoad(Activity activity, AdConfig adConfig, InternalAdConfig internalAdConfig, InternalRewardedVideosListener listener);

    void rewardedVideoShow();

    void rewardedVideoHide();
}
