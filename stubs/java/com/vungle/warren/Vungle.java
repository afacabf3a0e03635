// Stand-in for the Vungle SDK's Vungle: init succeeds, a load answers loaded (or no fill), a play runs start, viewed, rewarded, end.
package com.vungle.warren;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vungle.warren.error.VungleException;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class Vungle {
    private static volatile boolean initialized;
    private static volatile boolean noFill;
    private static final Set<String> loaded = Collections.synchronizedSet(new HashSet<>());
    static Context context;

    /** Stand-in control: loads answer no fill while set. */
    public static void setStandInNoFill(boolean value) {
        noFill = value;
    }

    /** Answers come later on the main thread, as the SDK's do. */
    static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    /**
     * Always succeeds, whatever the app id, unlike Vungle.
     */
    public static void init(String appId, Context context, InitCallback callback) {
        Vungle.context = context;
        post(() -> {
            initialized = true;
            callback.onSuccess();
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean canPlayAd(String placementId) {
        return loaded.contains(placementId);
    }

    /**
     * Loads even before init finishes, which the Vungle SDK refuses with an error.
     */
    public static void loadAd(String placementId, LoadAdCallback callback) {
        post(() -> {
            if (noFill) {
                callback.onError(placementId, new VungleException(1, "No fill for " + placementId));
            } else {
                loaded.add(placementId);
                callback.onAdLoad(placementId);
            }
        });
    }

    /**
     * Plays even an unloaded placement, which Vungle answers with onError.
     */
    public static void playAd(String placementId, AdConfig config, PlayAdCallback callback) {
        loaded.remove(placementId);
        post(() -> {
            callback.onAdStart(placementId);
            callback.onAdViewed(placementId);
            callback.onAdRewarded(placementId);
            callback.onAdEnd(placementId);
        });
    }
}
