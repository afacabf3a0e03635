/*
 * Keeps one shared instance that maps each slot id to its current interstitial listener and its
 * current rewarded-video listener, so code holding only a slot id can reach the listener
 * registered for it. Access is synchronized on the instance. Setting a slot again replaces its
 * listener, and an unknown slot yields null.
 */
package com.ads.tuyooads.third;

import com.ads.tuyooads.listener.InternalInterstitialListener;
import com.ads.tuyooads.listener.InternalRewardedVideosListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Vungle's interstitial and rewarded listeners by slot id (null keys allowed).
 */
public class VungleAdsMap {
    private static final VungleAdsMap instance = new VungleAdsMap();
    /**
     * The two maps are independent, so one slot id can hold an interstitial listener and a
     * rewarded listener at the same time.
     */
    private final Map<String, InternalInterstitialListener> interstitialListeners = new HashMap<>();
    private final Map<String, InternalRewardedVideosListener> rewardedVideosListeners = new HashMap<>();

    public static VungleAdsMap getInstance() {
        return instance;
    }

    public synchronized void setInterstitialListener(String slotId, InternalInterstitialListener listener) {
        interstitialListeners.put(slotId, listener);
    }

    public synchronized InternalInterstitialListener getInterstitialListener(String slotId) {
        return interstitialListeners.get(slotId);
    }

    public synchronized void setRewardedVideosListener(String slotId, InternalRewardedVideosListener listener) {
        rewardedVideosListeners.put(slotId, listener);
    }

    public synchronized InternalRewardedVideosListener getRewardedVideosListener(String slotId) {
        return rewardedVideosListeners.get(slotId);
    }
}
