package com.alritra.alonesdk.internal.ads;

/**
 * The AloneSdk rewarded-video route: shows a rewarded video through the ad library and posts the
 * AloneObserverable events that GameActivity.update forwards to the script.
 */
public class AdsManager {
    private static AdsManager instance;

    public static synchronized AdsManager getInstance() {
        if (instance == null) {
            instance = new AdsManager();
        }
        return instance;
    }

    /**
     * Returns whether a video was shown.
     */
    public boolean showRewardVideo(String adAppId, String adSlot, String options, int width, int height) {
        return false;
    }
}
