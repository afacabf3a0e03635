/*
 * The interstitial adapter contract: interstitialLoad reports through
 * InternalInterstitialListener, and interstitialShow and interstitialHide act on the loaded ad.
 */
package com.ads.tuyooads.sdk;

import android.app.Activity;

import com.ads.tuyooads.channel.config.AdConfig;
import com.ads.tuyooads.channel.config.InternalAdConfig;
import com.ads.tuyooads.listener.InternalInterstitialListener;

public interface SdkInterstitial extends SDK {
    void interstitialLoad(Activity activity, AdConfig adConfig, InternalAdConfig internalAdConfig, InternalInterstitialListener listener);

    void interstitialShow();

    void interstitialHide();
}
