// Stand-in for the Vungle SDK's Banners: a load answers loaded (or no fill); the banner view starts and is viewed.
package com.vungle.warren;

public class Banners {
    public static void loadBanner(String placementId, BannerAdConfig config, LoadAdCallback callback) {
        Vungle.loadAd(placementId, callback);
    }

    public static boolean canPlayAd(String placementId, AdConfig.AdSize size) {
        return Vungle.canPlayAd(placementId);
    }

    /**
     * Always returns a banner and starts it, even unloaded. Vungle may return null.
     */
    public static VungleBanner getBanner(String placementId, BannerAdConfig config, PlayAdCallback callback) {
        VungleBanner banner = new VungleBanner(Vungle.context);
        Vungle.post(() -> {
            callback.onAdStart(placementId);
            callback.onAdViewed(placementId);
        });
        return banner;
    }
}
