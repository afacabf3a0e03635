/*
 * Every load method answers its listener synchronously, before returning, with an InternalAd from
 * ad() that carries the slot id of the InternalAdConfig, the FACEBOOK channel and the network name
 * "UNKNOWN". init also reports its failure straight to the HInitListener under the FACEBOOK
 * channel, so a caller counting init results sees this channel finish at once. The show methods
 * only log that nothing is ready. The hide methods do nothing, and biddingRequest logs without
 * answering the request. The activity lifecycle hooks only log.
 */
package com.ads.tuyooads.third;

import android.app.Activity;

import com.ads.tuyooads.channel.AlriTraChannel;
import com.ads.tuyooads.channel.config.AdConfig;
import com.ads.tuyooads.channel.config.InternalAdConfig;
import com.ads.tuyooads.channel.config.ProviderConfig;
import com.ads.tuyooads.listener.InternalBannerListener;
import com.ads.tuyooads.listener.InternalInterstitialListener;
import com.ads.tuyooads.listener.InternalNativeFeedListener;
import com.ads.tuyooads.listener.InternalRewardedVideosListener;
import com.ads.tuyooads.listener.InternalSplashListener;
import com.ads.tuyooads.model.BiddingRequest;
import com.ads.tuyooads.model.InternalAd;
import com.ads.tuyooads.thirdSDK.ThirdSDKManager;
import com.ads.tuyooads.utils.SDKLog;

/**
 * Audience Network wrapper. The Audience Network SDK is not part of this build, so init and every
 * load fail at once with 400006, the way the other wrappers fail an ad type they don't serve.
 */
public class AudNet {
    private static final String NOT_AVAILABLE = "Audience Network is not available.";

    /**
     * Builds a new InternalAd on every call. internalAdConfig must be non-null because its slot id
     * is read.
     */
    private InternalAd ad(InternalAdConfig internalAdConfig) {
        return new InternalAd.Builder()
                .withSlotId(internalAdConfig.getSlotId())
                .withChannel(AlriTraChannel.FACEBOOK)
                .withNetworkName("UNKNOWN")
                .build();
    }

    public void onActivityCreate(Activity activity) {
        SDKLog.i("Third SDK AudNet onActivityCreate: " + activity);
    }

    public void onActivityDestroy() {
        SDKLog.i("Third SDK AudNet onActivityDestroy");
    }

    public void init(ProviderConfig providerConfig, ThirdSDKManager.HInitListener hInitListener) {
        SDKLog.i("Third SDK AudNet init failed: " + NOT_AVAILABLE);
        // This runs before init returns, so any timeout the caller armed beforehand is still
        // pending when the failure arrives.
        hInitListener.onInitializationFailed(400006, NOT_AVAILABLE, AlriTraChannel.FACEBOOK);
    }

    public void bannerLoad(Activity activity, AdConfig adConfig, InternalAdConfig internalAdConfig, InternalBannerListener listener) {
        // Listener failure calls take the ad, then the message, then the code. This differs from
        // init's code-first order.
        listener.onInternalBannerLoadFailure(ad(internalAdConfig), NOT_AVAILABLE, 400006);
    }

    public void bannerHide() {
    }

    public void interstitialLoad(Activity activity, AdConfig adConfig, InternalAdConfig internalAdConfig, InternalInterstitialListener listener) {
        listener.onInternalInterstitialLoadFailure(ad(internalAdConfig), NOT_AVAILABLE, 400006);
    }

    /**
     * No ad is ever loaded, so show has nothing to display and only logs.
     */
    public void interstitialShow() {
        SDKLog.i("Third SDK AudNet interstitial not load(No Ready)");
    }

    public void interstitialHide() {
    }

    public void rewardedVideoLoad(Activity activity, AdConfig adConfig, InternalAdConfig internalAdConfig, InternalRewardedVideosListener listener) {
        listener.onInternalRewardedVideoLoadFailure(ad(internalAdConfig), NOT_AVAILABLE, 400006);
    }

    public void rewardedVideoShow() {
        SDKLog.i("Third SDK AudNet rewardedVideo not load(No Ready)");
    }

    public void rewardedVideoHide() {
    }

    public void splashLoad(Activity activity, AdConfig adConfig, InternalAdConfig internalAdConfig, InternalSplashListener listener) {
        listener.onInternalSplashError(ad(internalAdConfig), NOT_AVAILABLE, 400006);
    }

    public void nativeFeedLoad(Activity activity, AdConfig adConfig, InternalAdConfig internalAdConfig, InternalNativeFeedListener listener) {
        listener.onInternalNativeFeedLoadFailure(ad(internalAdConfig), NOT_AVAILABLE, 400006);
    }

    public void nativeFeedHide() {
    }

    /**
     * The request gets no response, so a caller waiting for a bid result receives no callback from
     * this class.
     */
    public void biddingRequest(BiddingRequest request) {
        SDKLog.i("Third SDK AudNet biddingRequest: no bidding");
    }
}
