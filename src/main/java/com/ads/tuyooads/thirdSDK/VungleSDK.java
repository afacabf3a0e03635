/*
 * Connects the Vungle network to the shared AdSdk contract by forwarding init, load and show calls
 * to one VungleAds wrapper held by this instance. Banner hide is the only hide that reaches the
 * wrapper, after the base class runs; interstitial, rewarded video and native feed hide stay in
 * the base class. While the base context is being attached, the adapter registers in AdSdks under
 * the VUNGLE channel key and in ActivityLifes, without calling the base attach method. Activity
 * create and destroy go to the wrapper with the Activity; application create runs only the base
 * class handling.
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
import com.ads.tuyooads.sdk.ActivityLife;
import com.ads.tuyooads.sdk.ActivityLifes;
import com.ads.tuyooads.sdk.AdSdk;
import com.ads.tuyooads.sdk.AdSdks;
import com.ads.tuyooads.sdk.SDK;
import com.ads.tuyooads.third.VungleAds;

public class VungleSDK extends AdSdk implements ActivityLife.onDestroy{

    /**
     * The single wrapper that every forwarded call uses, so its state belongs to this adapter.
     */
    private VungleAds vgAds = new VungleAds();

    @Override
    public SDK newInstance() {
        // Builds a new adapter with its own VungleAds wrapper, separate from this instance's.
        return new VungleSDK();
    }

    @Override
    public void initSdk(ProviderConfig config, ThirdSDKManager.HInitListener listener) {
        // The wrapper's initSdk reports completion through the listener; nothing is returned here.
        vgAds.initSdk(config, listener);
    }

    @Override
    public void bannerLoad(Activity activity, AdConfig adConfig, InternalAdConfig internalAdConfig, InternalBannerListener internalAdListener) {
        // Load outcomes are delivered through the listener passed in.
        vgAds.bannerLoad(activity, adConfig, internalAdConfig, internalAdListener);
    }

    @Override
    public void bannerHide() {
        // The base class hides first, then the wrapper hides the Vungle banner.
        super.bannerHide();
        vgAds.bannerHide();
    }

    @Override
    public void interstitialLoad(Activity activity, AdConfig adConfig, InternalAdConfig internalAdConfig, InternalInterstitialListener internalAdListener) {
        vgAds.interstitialLoad(activity, adConfig, internalAdConfig, internalAdListener);
    }

    @Override
    public void interstitialShow() {
        vgAds.interstitialShow();
    }

    @Override
    public void interstitialHide() {
        // Base handling only; the wrapper is not called.
        super.interstitialHide();
    }

    @Override
    public void rewardedVideoLoad(Activity activity, AdConfig adConfig, InternalAdConfig internalAdConfig, InternalRewardedVideosListener internalAdListener) {
        vgAds.rewardedVideoLoad(activity, adConfig, internalAdConfig, internalAdListener);
    }

    @Override
    public void rewardedVideoShow() {
        vgAds.rewardedVideoShow();
    }

    @Override
    public void rewardedVideoHide() {
        // As with interstitialHide, the wrapper is not involved.
        super.rewardedVideoHide();
    }

    @Override
    public void splashLoad(Activity activity, AdConfig adConfig, InternalAdConfig internalAdConfig, InternalSplashListener internalAdListener) {
        vgAds.splashLoad(activity, adConfig, internalAdConfig, internalAdListener);
    }

    @Override
    public void nativeFeedLoad(Activity activity, AdConfig adConfig, InternalAdConfig internalAdConfig, InternalNativeFeedListener internalAdListener) {
        vgAds.nativeFeedLoad(activity, adConfig, internalAdConfig, internalAdListener);
    }
    @Override
    public void nativeFeedHide() {
        // Overridden only to call the base class, so native feed hide never reaches the wrapper.
        super.nativeFeedHide();
    }


    @Override
    public void onAttachBaseContext(Application application, Context baseContext){
        // AdSdks finds this adapter under the VUNGLE channel key.
        AdSdks.get().regist(AlriTraChannel.VUNGLE.getChannel(), this);
        // Needed for onActivityDestroy to be delivered; without it the wrapper's teardown never
        // runs.
        ActivityLifes.get().regist(this);
    }

    @Override
    public void onApplicationCreate(Application application) {
        // Adds nothing beyond the base behaviour; the wrapper is not notified of application
        // creation.
        super.onApplicationCreate(application);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        vgAds.onActivityCreate(activity);
    }

    @Override
    public void onActivityDestroy(Activity activity){
        // The destroyed Activity is passed through to the wrapper.
        vgAds.onActivityDestroy(activity);
    }
}
