/*
 * Load settings passed from the caller through RewardedVideo to each adapter's load call. The
 * Builder copies only the unit id into a new instance.
 */
package com.ads.tuyooads.channel.config;

/**
 * Per-load settings: the unit id is the ad box policy id (for example "rewardedVideo:149").
 */
public class AdConfig {

    private String unitId;
    private long bannerIntervalTime;

    public String getUnitId() {
        return unitId;
    }

    public long getBannerIntervalTime() {
        return bannerIntervalTime;
    }

    public static final class Builder {

        private String unitId;

        public Builder withUnitId(String unitId) {
            this.unitId = unitId;
            return this;
        }

        public AdConfig build() {
            AdConfig config = new AdConfig();
            config.unitId = this.unitId;
            return config;
        }
    }
}
