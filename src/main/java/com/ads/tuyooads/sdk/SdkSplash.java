/*
 * Declares the splash-loading call an ad SDK adds on top of SDK, with results reported through the
 * given InternalSplashListener.
 */
package com.ads.tuyooads.sdk;

import android.app.Activity;

import com.ads.tuyooads.channel.config.AdConfig;
import com.ads.tuyooads.channel.config.InternalAdConfig;
import com.ads.tuyooads.listener.InternalSplashListener;

public interface SdkSplash extends SDK {
    void splashLoad(Activity activity, AdConfig adConfig, InternalAdConfig internalAdConfig, InternalSplashListener listener);
}
