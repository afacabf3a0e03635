/*
 * A value object that an adapter builds through the Builder and passes with each internal listener
 * event. build copies the builder's three fields into a new instance each time, so one Builder can
 * be reused for several events, and any field never set stays null.
 */
package com.ads.tuyooads.model;

import com.ads.tuyooads.channel.AlriTraChannel;

/**
 * What a network wrapper reports with each event: the slot, the channel and the network name.
 */
public class InternalAd {

    private String slotId;
    private AlriTraChannel channel;
    private String networkName;

    public static class Builder {

        private String slotId;
        private AlriTraChannel channel;
        private String networkName;

        public Builder withSlotId(String slotId) {
            this.slotId = slotId;
            return this;
        }

        public Builder withChannel(AlriTraChannel channel) {
            this.channel = channel;
            return this;
        }

        public Builder withNetworkName(String networkName) {
            this.networkName = networkName;
            return this;
        }

        public InternalAd build() {
            InternalAd ad = new InternalAd();
            ad.slotId = this.slotId;
            ad.channel = this.channel;
            ad.networkName = this.networkName;
            return ad;
        }
    }
}
