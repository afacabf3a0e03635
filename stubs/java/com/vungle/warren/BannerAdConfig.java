// Stand-in for the Vungle SDK's BannerAdConfig.
package com.vungle.warren;

public class BannerAdConfig {
    private final AdConfig.AdSize adSize;

    public BannerAdConfig(AdConfig.AdSize adSize) {
        this.adSize = adSize;
    }

    public AdConfig.AdSize getAdSize() {
        return adSize;
    }
}
