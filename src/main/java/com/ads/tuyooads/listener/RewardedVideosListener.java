/*
 * The game-facing listener that RewardedVideo drives. A load success calls both
 * onRewardedVideoLoadSuccess overloads back to back, and the completion callback receives the
 * provider's slot id as its reward string.
 */
package com.ads.tuyooads.listener;

import com.ads.tuyooads.model.AdBoxAd;

/**
 * Public rewarded-video callbacks of RewardedVideo, all no-ops here so a user overrides the ones
 * it needs. They arrive in order on RewardedVideo's own callback thread, never the UI thread.
 */
public abstract class RewardedVideosListener {
    public void onRewardedVideoLoadSuccess() {
    }

    public void onRewardedVideoLoadSuccess(AdBoxAd adBoxAd) {
    }

    public void onRewardedVideoLoadFailure(String message, int errorCode) {
    }

    public void onRewardedVideoStarted() {
    }

    public void onRewardedVideoPlaybackError() {
    }

    public void onRewardedVideoClicked() {
    }

    public void onRewardedVideoClosed() {
    }

    public void onRewardedVideoCompleted(String reward) {
    }
}
