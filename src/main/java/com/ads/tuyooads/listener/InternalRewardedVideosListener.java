/*
 * RewardedVideo implements this once per provider try and passes it to
 * SdkRewarded.rewardedVideoLoad. Load results drive the waterfall, display events become public
 * callbacks, and the rewarded event, not display completion, triggers the reward.
 */
package com.ads.tuyooads.listener;

import com.ads.tuyooads.model.InternalAd;

/**
 * Rewarded-video events from a network wrapper to RewardedVideo.
 */
public interface InternalRewardedVideosListener {
    void onInternalRewardedVideoLoadSuccess(InternalAd ad);

    void onInternalRewardedVideoLoadFailure(InternalAd ad, String errMsg, int errCode);

    void onInternalRewardedVideoDisplayStarted(InternalAd ad);

    void onInternalRewardedVideoDisplayError(InternalAd ad, String errMsg, int errCode);

    void onInternalRewardedVideoClicked(InternalAd ad);

    void onInternalRewardedVideoClosed(InternalAd ad);

    void onInternalRewardedVideoDisplayCompleted(InternalAd ad);

    void onInternalRewardedVideoRewarded(InternalAd ad);
}
