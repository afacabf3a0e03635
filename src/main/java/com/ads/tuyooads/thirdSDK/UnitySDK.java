/*
 * Connects the Unity Ads network to the shared AdSdk contract by forwarding init, load, show and
 * hide calls to one Unity wrapper held by this instance. Only banner hide reaches the wrapper,
 * running after the base class; interstitial and rewarded hide stay in the base class. While the
 * base context is being attached, the adapter runs the base handling and then registers in AdSdks
 * under the UNITY channel key and in ActivityLifes. Activity create and destroy events reach the
 * wrapper, with the Activity passed along both times.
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
import com.ads.tuyooads.third.Unity;

public class UnitySDK extends AdSdk implements ActivityLife.onDestroy{

    /**
     * The adapter's single wrapper; every forwarded call uses it.
     */
    private Unity unity = new Unity();

    @Override
    public SDK newInstance() {
        // Returns a new adapter with its own Unity wrapper, not sharing this one's state.
        return new UnitySDK();
    }

    @Override
    public void initSdk(ProviderConfig config, ThirdSDKManager.HInitListener listener) {
        // The wrapper method is initSdk, not init as in the AdMob and Audience Network adapters;
        // the result comes back through the listener.
        unity.initSdk(config, listener);
    }
    @Override
    public void bannerLoad(Activity activity, AdConfig adConfig, InternalAdConfig internalAdConfig, InternalBannerListener internalAdListener) {
        // Load results come back through the listener argument.
        unity.bannerLoad(activity, adConfig, internalAdConfig, internalAdListener);
    }
    @Override
    public void bannerHide() {
        super.bannerHide();
        // Base handling runs first, then the wrapper hides the Unity banner.
        unity.bannerHide();
    }
    @Override
    public void interstitialLoad(Activity activity, AdConfig adConfig, InternalAdConfig internalAdConfig, InternalInterstitialListener internalAdListener) {
        unity.interstitialLoad(activity, adConfig, internalAdConfig, internalAdListener);
    }
    @Override
    public void interstitialShow() {
        unity.interstitialShow();
    }
    @Override
    public void interstitialHide() {
        // Only the base class handles this; the wrapper is not told.
        super.interstitialHide();
    }
    @Override
    public void rewardedVideoLoad(Activity activity, AdConfig adConfig, InternalAdConfig internalAdConfig, InternalRewardedVideosListener internalAdListener) {
        unity.rewardedVideoLoad(activity, adConfig, internalAdConfig, internalAdListener);
    }
    @Override
    public void rewardedVideoShow() {
        unity.rewardedVideoShow();
    }
    @Override
    public void rewardedVideoHide() {
        // Same as interstitialHide: base handling only.
        super.rewardedVideoHide();
    }
    @Override
    public void splashLoad(Activity activity, AdConfig adConfig, InternalAdConfig internalAdConfig, InternalSplashListener internalAdListener) {
        unity.splashLoad(activity, adConfig, internalAdConfig, internalAdListener);
    }

    @Override
    public void nativeFeedLoad(Activity activity, AdConfig adConfig, InternalAdConfig internalAdConfig, InternalNativeFeedListener internalAdListener) {
        unity.nativeFeedLoad(activity, adConfig, internalAdConfig, internalAdListener);
    }
    @Override
    public void onActivityCreate(Activity activity) {
        unity.onActivityCreate(activity);
    }
    @Override
    public void onAttachBaseContext(Application application, Context baseContext){
        // This is the only adapter here that calls the base onAttachBaseContext, and it does so
        // before registering.
        super.onAttachBaseContext(application, baseContext);
        // AdSdks finds this adapter by the UNITY channel key.
        AdSdks.get().regist(AlriTraChannel.UNITY.getChannel(), this);
        // Needed for onActivityDestroy to be delivered; without it the wrapper's teardown never
        // runs.
        ActivityLifes.get().regist(this);
    }
    @Override
    public void onActivityDestroy(Activity activity){
        // Unlike the AdMob and Audience Network wrappers, this one receives the destroyed
        // Activity.
        unity.onActivityDestroy(activity);
    }
}
