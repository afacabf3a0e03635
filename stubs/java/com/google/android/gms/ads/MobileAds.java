// Stand-in for Google Mobile Ads' MobileAds: init succeeds; a test can make loads answer no fill or shows fail.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MobileAds {
    private static volatile boolean noFill;
    private static volatile boolean showError;

    /**
     * Drops the configuration; the SDK keeps it for later requests.
     */
    public static void setRequestConfiguration(RequestConfiguration configuration) {
    }

    /**
     * Does nothing here, unlike the SDK.
     */
    public static void initialize(Context context) {
    }

    /** Stand-in control: loads answer no fill while set. */
    public static void setStandInNoFill(boolean value) {
        noFill = value;
    }

    /** Stand-in control: shows fail while set. */
    public static void setStandInShowError(boolean value) {
        showError = value;
    }

    public static boolean isStandInNoFill() {
        return noFill;
    }

    public static boolean isStandInShowError() {
        return showError;
    }

    /** Answers come later on the main thread, as the SDK's do. */
    public static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
