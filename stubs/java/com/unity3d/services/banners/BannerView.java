// Stand-in for Unity Ads' BannerView: an empty view whose load answers loaded, or no fill when a test set it.
package com.unity3d.services.banners;

import android.app.Activity;
import android.view.View;

import com.unity3d.ads.UnityAds;

public class BannerView extends View {
    private IListener listener;

    public interface IListener {
        void onBannerLoaded(BannerView bannerAdView);

        void onBannerClick(BannerView bannerAdView);

        void onBannerFailedToLoad(BannerView bannerAdView, BannerErrorInfo errorInfo);

        void onBannerLeftApplication(BannerView bannerAdView);
    }

    /**
     * Placement and size are ignored, and the view draws nothing, unlike Unity Ads.
     */
    public BannerView(Activity activity, String placementId, UnityBannerSize size) {
        super(activity);
    }

    public void setListener(IListener listener) {
        this.listener = listener;
    }

    public void load() {
        UnityAds.post(() -> {
            if (listener == null) return;
            if (UnityAds.isStandInNoFill()) {
                listener.onBannerFailedToLoad(this, new BannerErrorInfo("No fill", "NO_FILL"));
            } else {
                listener.onBannerLoaded(this);
            }
        });
    }

    public void destroy() {
        // Only drops the listener, so a pending load answers nothing, unlike Unity Ads.
        listener = null;
    }
}
