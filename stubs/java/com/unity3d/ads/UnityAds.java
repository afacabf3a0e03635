// Stand-in for Unity Ads' UnityAds: init succeeds, a load answers loaded (or no fill), a show plays start, complete
// (or skipped).
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UnityAds {
    private static volatile boolean noFill;
    private static volatile boolean skip;

    public enum UnityAdsInitializationError { INTERNAL_ERROR }

    public enum UnityAdsLoadError { NO_FILL }

    public enum UnityAdsShowError { VIDEO_PLAYER_ERROR }

    public enum UnityAdsShowCompletionState { COMPLETED, SKIPPED }

    /** Stand-in control: loads answer no fill while set. */
    public static void setStandInNoFill(boolean value) {
        noFill = value;
    }

    public static boolean isStandInNoFill() {
        return noFill;
    }

    /** Stand-in control: shows end skipped while set. */
    public static void setStandInSkip(boolean value) {
        skip = value;
    }

    /** Answers come later on the main thread, as the SDK's do. */
    public static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    /**
     * Always succeeds, whatever the game id, unlike Unity Ads, which can fail.
     */
    public static void initialize(Context context, String gameId, boolean testMode, IUnityAdsInitializationListener listener) {
        post(listener::onInitializationComplete);
    }

    /**
     * Answers even before initialize, which Unity Ads refuses.
     */
    public static void load(String placementId, IUnityAdsLoadListener listener) {
        post(() -> {
            if (noFill) {
                listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.NO_FILL, "No fill for " + placementId);
            } else {
                listener.onUnityAdsAdLoaded(placementId);
            }
        });
    }

    /**
     * Plays even an unloaded placement and never fails or clicks, unlike Unity Ads.
     */
    public static void show(Activity activity, String placementId, IUnityAdsShowListener listener) {
        post(() -> {
            listener.onUnityAdsShowStart(placementId);
            listener.onUnityAdsShowComplete(placementId, skip ? UnityAdsShowCompletionState.SKIPPED : UnityAdsShowCompletionState.COMPLETED);
        });
    }
}
