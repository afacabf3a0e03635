/*
 * Keeps one process-wide instance, reached through getInstance, so the code that loads an Admob
 * rewarded ad and the code that later shows it can share the ad and its listener by slot id. Every
 * accessor is synchronized on that instance. A set replaces any earlier entry for the same slot,
 * and a get for an unknown slot returns null.
 */
package com.ads.tuyooads.third;

import com.ads.tuyooads.listener.InternalRewardedVideosListener;
import com.google.android.gms.ads.rewarded.RewardedAd;

import java.util.HashMap;
import java.util.Map;

/**
 * Admob's rewarded ads and their listeners by slot id (null keys allowed), and the slot playing.
 */
public class AdmobAdMap {
    private static final AdmobAdMap instance = new AdmobAdMap();
    private final Map<String, InternalRewardedVideosListener> rewardedVideosListeners = new HashMap<>();
    private final Map<String, RewardedAd> rewardedVideoAds = new HashMap<>();
    /**
     * Only one playing slot is remembered. Each set overwrites the previous value, and it is null
     * until the first set.
     */
    private String rewardedVideoPlaySlotId;

    public static AdmobAdMap getInstance() {
        return instance;
    }

    public synchronized void setRewardedVideosListener(String slotId, InternalRewardedVideosListener listener) {
        rewardedVideosListeners.put(slotId, listener);
    }

    public synchronized InternalRewardedVideosListener getRewardedVideosListener(String slotId) {
        return rewardedVideosListeners.get(slotId);
    }

    public synchronized void setRewardedVideoAd(String slotId, RewardedAd ad) {
        rewardedVideoAds.put(slotId, ad);
    }

    public synchronized RewardedAd getRewardedVideoAd(String slotId) {
        return rewardedVideoAds.get(slotId);
    }

    public synchronized void setRewardedVideoPlaySlotId(String slotId) {
        rewardedVideoPlaySlotId = slotId;
    }

    public synchronized String getRewardedVideoPlaySlotId() {
        return rewardedVideoPlaySlotId;
    }
}
