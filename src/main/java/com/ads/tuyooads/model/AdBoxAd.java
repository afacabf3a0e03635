/*
 * Describes one loaded ad for the caller: its network channel, provider name, slot, floor price,
 * optional banner or native feed view, and the SDK object that loaded it. Instances are filled
 * only by the nested Builder, whose build() copies its fields into a new AdBoxAd. There are no
 * setters, and any field never given to the builder reads back as null.
 */
package com.ads.tuyooads.model;

import android.view.View;

import androidx.annotation.NonNull;

import com.ads.tuyooads.channel.AlriTraChannel;
import com.ads.tuyooads.sdk.AdSdk;

public class AdBoxAd {

    private AlriTraChannel channel;
    /**
     * Holds the value of channel.getChannel() taken at the withChannel call, or null if
     * withChannel was never called.
     */
    private String provider;
    private String slotId;
    private String floorPrice;
    private View bannerView;
    private View nativeFeedView;
    private AdSdk sdk;

    public AlriTraChannel getChannel() {
        return channel;
    }

    public String getProvider() {
        return provider;
    }

    public String getSlotId() {
        return slotId;
    }

    public String getFloorPrice() {
        return floorPrice;
    }

    public AdSdk getSDK() {
        return sdk;
    }

    public View getBannerView() {
        return bannerView;
    }

    public View getNativeFeedView() {
        return nativeFeedView;
    }

    public static final class Builder {

        private AlriTraChannel channel;
        private String provider;
        private String slotId;
        private String floorPrice;
        private View bannerView;
        private View nativeFeedView;
        private AdSdk sdk;

        public static Builder Builder() {
            return new Builder();
        }

        /**
         * The provider name is taken from the channel here, so a null channel throws
         * NullPointerException, and the provider can be set no other way.
         */
        public Builder withChannel(AlriTraChannel channel) {
            this.channel = channel;
            this.provider = channel.getChannel();
            return this;
        }

        public Builder withSlotId(String slotId) {
            this.slotId = slotId;
            return this;
        }

        public Builder withFloorPrice(String floorPrice) {
            this.floorPrice = floorPrice;
            return this;
        }

        public Builder withBannerView(View bannerView) {
            this.bannerView = bannerView;
            return this;
        }

        public Builder withNativeFeedView(View nativeFeedView) {
            this.nativeFeedView = nativeFeedView;
            return this;
        }

        public Builder withSDK(AdSdk sdk) {
            this.sdk = sdk;
            return this;
        }

        public AdBoxAd build() {
            AdBoxAd adInfo = new AdBoxAd();
            adInfo.channel = this.channel;
            adInfo.provider = this.provider;
            adInfo.slotId = this.slotId;
            adInfo.floorPrice = this.floorPrice;
            adInfo.bannerView = this.bannerView;
            adInfo.nativeFeedView = this.nativeFeedView;
            adInfo.sdk = this.sdk;
            return adInfo;
        }

    }

    @NonNull
    @Override
    public String toString() {
        // Leaves out the provider and both views.
        return "AdBoxAd:[" +
                "sdk: " + sdk +
                ", channel: " + channel +
                ", slotId: " + slotId +
                ", floorPrice: " + floorPrice +
                "]";
    }
}
