/*
 * The banner adapter contract: bannerLoad reports through InternalBannerListener with the view to
 * show, bannerHide hides it, and the older bannerShow takes the public BannerListener instead.
 */
package com.ads.tuyooads.sdk;

import android.app.Activity;

import com.ads.tuyooads.channel.config.AdConfig;
import com.ads.tuyooads.channel.config.InternalAdConfig;
import com.ads.tuyooads.listener.BannerListener;
import com.ads.tuyooads.listener.InternalBannerListener;

public interface SdkBanner extends SDK {
    void bannerLoad(Activity activity, AdConfig adConfig, InternalAdConfig internalAdConfig, InternalBannerListener listener);

    void bannerHide();

    @Deprecated
    void bannerShow(BannerListener listener);
}
