// Stand-in for Unity Ads' UnityBannerSize.
package com.unity3d.services.banners;

public class UnityBannerSize {
    /**
     * Unity Ads keeps these sizes; here they are discarded.
     */
    public UnityBannerSize(int width, int height) {
    }
}
