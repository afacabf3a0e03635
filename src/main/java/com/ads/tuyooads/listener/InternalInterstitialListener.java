/*
 * SdkInterstitial.interstitialLoad takes this listener. Through it, adapters report the load
 * outcome and the display events, each with an InternalAd, and each failure also carries a message
 * and a code.
 */
package com.ads.tuyooads.listener;

import com.ads.tuyooads.model.InternalAd;

/**
 * Interstitial events from a network wrapper.
 */
public interface InternalInterstitialListener {
    void onInternalInterstitialLoadSuccess(InternalAd ad);

    void onInternalInterstitialLoadFailure(InternalAd ad, String errMsg, int errCode);

    void onInternalInterstitialDisplayStarted(InternalAd ad);

    void onInternalInterstitialDisplayError(InternalAd ad, String errMsg, int errCode);

    void onInternalInterstitialClicked(InternalAd ad);

    void onInternalInterstitialClosed(InternalAd ad);

    void onInternalInterstitialDisplayCompleted(InternalAd ad);
}
