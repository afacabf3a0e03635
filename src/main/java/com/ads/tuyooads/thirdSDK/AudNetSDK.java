/*
 * Connects the Audience Network SDK to the shared AdSdk contract by forwarding init, load, show,
 * hide and bidding calls to one AudNet wrapper held by this instance. Unlike the other adapters,
 * every hide method here (banner, interstitial, rewarded video, native feed) runs the base class
 * handling first and then the wrapper's own hide. While the base context is being attached, the
 * adapter registers in AdSdks under the FACEBOOK channel key and in ActivityLifes, which lets
 * activity destroy events reach the wrapper. Bidding requests pass through the base class before
 * the wrapper sees them.
 */
package com.ads.tuyooads.thirdSDK;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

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
import com.ads.tuyooads.sdk.ActivityLife;
import com.ads.tuyooads.sdk.ActivityLifes;
import com.ads.tuyooads.sdk.AdSdk;
import com.ads.tuyooads.sdk.AdSdks;
import com.ads.tuyooads.sdk.SDK;
import com.ads.tuyooads.third.AudNet;

/**
 * Audience Network渠道广告接入
 *
 *
 */
public class AudNetSDK extends AdSdk implements ActivityLife.onDestroy{

    /**
     * One wrapper per adapter; every call below uses it, so its state is tied to this instance.
     */
    private AudNet audNet = new AudNet();

    @Override
    public SDK newInstance() {
        // Returns a new adapter with its own freshly created AudNet wrapper, separate from this
        // one.
        return new AudNetSDK();
    }

    @Override
    public void initSdk(ProviderConfig config, ThirdSDKManager.HInitListener listener) {
        // Init completion is reported through the listener, since the method returns nothing.
        audNet.init(config, listener);
    }

    @Override
    public void bannerLoad(Activity activity, AdConfig adConfig, InternalAdConfig internalAdConfig, InternalBannerListener internalAdListener) {
        // Load outcomes come back through the listener argument.
        audNet.bannerLoad(activity, adConfig, internalAdConfig, internalAdListener);
    }

    @Override
    public void bannerHide() {
        // Each hide in this class follows the same order: the base class first, then the wrapper.
        super.bannerHide();
        audNet.bannerHide();
    }

    @Override
    public void interstitialLoad(Activity activity, AdConfig adConfig, InternalAdConfig internalAdConfig, InternalInterstitialListener internalAdListener) {
        audNet.interstitialLoad(activity, adConfig, internalAdConfig, internalAdListener);
    }

    @Override
    public void interstitialShow() {
        audNet.interstitialShow();
    }

    @Override
    public void interstitialHide() {
        super.interstitialHide();
        // Unlike the AdMob adapter, interstitial hide is forwarded to the wrapper as well.
        audNet.interstitialHide();
    }

    @Override
    public void rewardedVideoLoad(Activity activity, AdConfig adConfig, InternalAdConfig internalAdConfig, InternalRewardedVideosListener internalAdListener) {
        audNet.rewardedVideoLoad(activity, adConfig, internalAdConfig, internalAdListener);
    }

    @Override
    public void rewardedVideoShow() {
        audNet.rewardedVideoShow();
    }

    @Override
    public void rewardedVideoHide() {
        super.rewardedVideoHide();
        audNet.rewardedVideoHide();
    }

    @Override
    public void splashLoad(Activity activity, AdConfig adConfig, InternalAdConfig internalAdConfig, InternalSplashListener internalAdListener) {
        audNet.splashLoad(activity, adConfig, internalAdConfig, internalAdListener);
    }

    @Override
    public void nativeFeedLoad(Activity activity, AdConfig adConfig, InternalAdConfig internalAdConfig, InternalNativeFeedListener internalAdListener) {
        audNet.nativeFeedLoad(activity, adConfig, internalAdConfig, internalAdListener);
    }

    @Override
    public void nativeFeedHide() {
        super.nativeFeedHide();
        // Native feed hide is overridden only in this adapter and the Vungle one; here it also
        // reaches the wrapper.
        audNet.nativeFeedHide();
    }

    @Override
    public void onActivityCreate(Activity activity) {
        audNet.onActivityCreate(activity);
    }

    @Override
    public void onAttachBaseContext(Application application, Context baseContext){
        // The registry key is the FACEBOOK channel, not one named after this class, so lookups for
        // that channel return this adapter.
        AdSdks.get().regist(AlriTraChannel.FACEBOOK.getChannel(), this);
        // Needed for onActivityDestroy to be delivered; without it the wrapper's teardown never
        // runs.
        ActivityLifes.get().regist(this);
    }

    @Override
    public void onActivityDestroy(Activity activity) {
        // The destroyed Activity is not passed on; the wrapper's destroy takes no arguments.
        audNet.onActivityDestroy();
    }

    @Override
    public void biddingRequest(BiddingRequest request) {
        // The base class sees the bidding request before the wrapper receives the same object.
        super.biddingRequest(request);
        audNet.biddingRequest(request);
    }
}
