// Stand-in for Google Mobile Ads' AdView: an empty banner view whose load answers loaded, or no fill when a test set it.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize size) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        MobileAds.post(() -> {
            if (listener == null) return;
            if (MobileAds.isStandInNoFill()) {
                listener.onAdFailedToLoad(new LoadAdError(3, "No fill."));
            } else {
                listener.onAdLoaded();
                // Sent right after loading here, whether or not the banner is on screen.
                listener.onAdImpression();
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
