/*
 * Adapters of SdkBanner report to this listener from bannerLoad. A load success hands over the
 * View to place. Impressions and impression failures come separately from load results, and each
 * event carries the InternalAd that describes the slot.
 */
package com.ads.tuyooads.listener;

import android.view.View;

import com.ads.tuyooads.model.InternalAd;

/**
 * Banner events from a network wrapper.
 */
public interface InternalBannerListener {
    void onInternalBannerLoadSuccess(InternalAd ad, View bannerView);

    void onInternalBannerLoadFailure(InternalAd ad, String errMsg, int errCode);

    void onInternalBannerClosed(InternalAd ad);

    void onInternalBannerClicked(InternalAd ad);

    void onInternalBannerImpression(InternalAd ad);

    void onInternalBannerImpressionFailure(InternalAd ad, String errMsg, int errCode);
}
