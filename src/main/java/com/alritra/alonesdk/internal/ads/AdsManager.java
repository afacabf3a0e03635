/*
 * Keeps one RewardedVideo for the current slot and two flags, loaded and showWhenLoaded, that
 * decide whether a finished load shows the video at once or waits for the next showRewardVideo.
 * Calls from the game and callbacks from the video both take the AdsManager lock. Each callback
 * first checks that its video is still the current one, so a video replaced by a slot change only
 * posts its events and leaves the state alone.
 */
package com.alritra.alonesdk.internal.ads;

import android.app.Activity;

import com.ads.tuyooads.AdboxManager;
import com.ads.tuyooads.channel.config.AdConfig;
import com.ads.tuyooads.channel.reward.RewardedVideo;
import com.ads.tuyooads.listener.RewardedVideosListener;
import com.ads.tuyooads.model.AdBoxAd;
import com.ads.tuyooads.thirdSDK.ThirdSDKManager;
import com.alritra.alonesdk.AloneObservable;

/**
 * The AloneSdk rewarded-video route: shows a rewarded video through the ad library (which the game
 * has started with TYAdSdk.init) and posts each step to AloneObservable as a String[] whose
 * first item is the event name that GameActivity.update forwards to the script.
 */
public class AdsManager {
    /**
     * Created lazily under the class lock by getInstance.
     */
    private static AdsManager instance;

    private RewardedVideo rewardedVideo;
    private String slot;
    /**
     * True when a load finished with no show waiting; cleared when the video is shown or replaced.
     */
    private boolean loaded;
    /**
     * Set by a showRewardVideo that found nothing loaded; stays set until the current video's next
     * load success or failure.
     */
    private boolean showWhenLoaded;

    public static synchronized AdsManager getInstance() {
        if (instance == null) {
            instance = new AdsManager();
        }
        return instance;
    }

    /**
     * Shows the video loaded for adSlot (the ad box unit id) and returns true. Otherwise it loads
     * one, shows it once it is loaded and returns false; with the ad library not started it posts
     * a show failure. After each close the next video for the slot is loaded.
     */
    public synchronized boolean showRewardVideo(String adAppId, String adSlot, String options, int width, int height) {
        Activity activity = AdboxManager.getInstance().getActivity();
        if (activity == null || !ThirdSDKManager.getInstance().isInitSuccess()) {
            post("onRewardedVideoAdShowFailed", "ad library not started");
            return false;
        }
        // A new slot drops the old video and its loaded flag. The old listener still holds the old
        // video, and the identity checks in Listener use that to ignore it.
        if (rewardedVideo == null || !adSlot.equals(slot)) {
            slot = adSlot;
            loaded = false;
            rewardedVideo = new RewardedVideo(activity);
            rewardedVideo.setADListener(new Listener(rewardedVideo));
        }
        // Clearing loaded before showAd means a second call during playback starts a new load
        // instead of showing the same video twice.
        if (loaded) {
            loaded = false;
            rewardedVideo.showAd();
            return true;
        }
        // Example: the first call for slot "a" makes the video, sets showWhenLoaded, loads and
        // returns false; the load success then shows the video.
        showWhenLoaded = true;
        load();
        return false;
    }

    private void load() {
        // The loadRewardVideo event is posted before loading, so the script sees it ahead of any
        // result for this load.
        post("loadRewardVideo", slot);
        rewardedVideo.loadAd(new AdConfig.Builder().withUnitId(slot).build());
    }

    private static void post(String... event) {
        AloneObservable.getObservable().setMessage(event);
    }

    private class Listener extends RewardedVideosListener {
        private final RewardedVideo video;

        Listener(RewardedVideo video) {
            this.video = video;
        }

        @Override
        public void onRewardedVideoLoadSuccess(AdBoxAd adBoxAd) {
            // The event is posted for every video, even a replaced one, before the lock is taken.
            post("onRewardedVideoLoadSuccess", adBoxAd.getProvider(), adBoxAd.getSlotId());
            synchronized (AdsManager.this) {
                // A late load from a video replaced by a slot change leaves the current state
                // untouched.
                if (video != rewardedVideo) return;
                if (showWhenLoaded) {
                    showWhenLoaded = false;
                    video.showAd();
                } else {
                    // Kept for the next showRewardVideo, which then shows it at once and returns
                    // true.
                    loaded = true;
                }
            }
        }

        @Override
        public void onRewardedVideoLoadFailure(String message, int errorCode) {
            post("onRewardedVideoLoadFailure", message, String.valueOf(errorCode));
            synchronized (AdsManager.this) {
                // Only a failed load that a show was waiting for reports a show failure; a reload
                // after a close posts just the load failure.
                if (video == rewardedVideo && showWhenLoaded) {
                    showWhenLoaded = false;
                    post("onRewardedVideoAdShowFailed", message);
                }
            }
        }

        @Override
        public void onRewardedVideoStarted() {
            post("onRewardedVideoStarted");
        }

        @Override
        public void onRewardedVideoPlaybackError() {
            // A playback error posts a show failure but changes no flag and does not reload.
            post("onRewardedVideoAdShowFailed", "playback error");
        }

        @Override
        public void onRewardedVideoCompleted(String reward) {
            post("onRewardedVideoAdRewarded", reward);
        }

        @Override
        public void onRewardedVideoClosed() {
            post("onRewardedVideoAdClosed");
            synchronized (AdsManager.this) {
                // Preloads the next video for the same slot, so the following showRewardVideo can
                // return true; a replaced video does not reload.
                if (video == rewardedVideo) load();
            }
        }
    }
}
