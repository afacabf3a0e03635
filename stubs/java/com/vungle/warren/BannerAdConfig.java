// Stand-in for the Vungle SDK's BannerAdConfig.
package com.vungle.warren;

public class BannerAdConfig {
    public BannerAdConfig(AdConfig.AdSize adSize) {
    }
}
