/*
 * Carries the provider slot id that RewardedVideo reads from a provider's params and hands to the
 * adapter's load call; the Builder copies it into a new instance.
 */
package com.ads.tuyooads.channel.config;

/**
 * One provider's slot for one load, taken from the ad box server's slot config.
 */
public class InternalAdConfig {

    private String slotId;

    public String getSlotId() {
        return slotId;
    }

    public static final class Builder {

        private String slotId;

        public Builder withSlotId(String slotId) {
            this.slotId = slotId;
            return this;
        }

        public InternalAdConfig build() {
            InternalAdConfig config = new InternalAdConfig();
            config.slotId = this.slotId;
            return config;
        }
    }
}
