/*
 * Connects the AdMob ad network to the shared AdSdk contract by forwarding each init, load, show
 * and hide call to one Admob wrapper held by this instance. While the base context is being
 * attached, the adapter registers itself in the AdSdks registry under the ADMOB channel key and in
 * the ActivityLifes registry, so activity create and destroy events also reach the wrapper. Banner
 * hide runs the base handling and then the wrapper's, while interstitial and rewarded hide run
 * only the base handling.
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
import com.ads.tuyooads.third.Admob;

/**
 * AdMob渠道广告接入
 *
 *
 */
public class AdmobSDK extends AdSdk implements ActivityLife.onDestroy{

    /**
     * Each adapter owns exactly one wrapper, and every ad call below goes to it, so whatever state
     * the wrapper keeps belongs to this adapter instance alone.
     */
    private Admob admob = new Admob();

    @Override
    public SDK newInstance() {
        // Builds a new adapter whose field initializer creates its own Admob wrapper, so the
        // returned instance shares no wrapper state with this one.
        return new AdmobSDK();
    }

    @Override
    public void initSdk(ProviderConfig config, ThirdSDKManager.HInitListener listener) {
        // The provider config and init listener go straight through; completion is reported
        // through the listener, since the method returns nothing.
        admob.init(config, listener);
    }

    @Override
    public void bannerLoad(Activity activity, AdConfig adConfig, InternalAdConfig internalAdConfig, InternalBannerListener internalAdListener) {
        // Results of the load arrive through the listener passed in, not through a return value.
        admob.bannerLoad(activity, adConfig, internalAdConfig, internalAdListener);
    }

    @Override
    public void bannerHide() {
        // The base class hides first, then the wrapper removes the AdMob banner.
        super.bannerHide();
        admob.bannerHide();
    }

    @Override
    public void interstitialLoad(Activity activity, AdConfig adConfig, InternalAdConfig internalAdConfig, InternalInterstitialListener internalAdListener) {
        admob.interstitialLoad(activity, adConfig, internalAdConfig, internalAdListener);
    }

    @Override
    public void interstitialShow() {
        admob.interstitialShow();
    }

    @Override
    public void interstitialHide() {
        // Only the base handling runs here; unlike bannerHide, the wrapper is not called.
        super.interstitialHide();
    }

    @Override
    public void rewardedVideoLoad(Activity activity, AdConfig adConfig, InternalAdConfig internalAdConfig, InternalRewardedVideosListener internalAdListener) {
        admob.rewardedVideoLoad(activity, adConfig, internalAdConfig, internalAdListener);
    }

    @Override
    public void rewardedVideoShow() {
        admob.rewardedVideoShow();
    }

    @Override
    public void rewardedVideoHide() {
        // As with interstitialHide, only the base class handles this hide.
        super.rewardedVideoHide();
    }

    @Override
    public void splashLoad(Activity activity, AdConfig adConfig, InternalAdConfig internalAdConfig, InternalSplashListener internalAdListener) {
        admob.splashLoad(activity, adConfig, internalAdConfig, internalAdListener);
    }

    @Override
    public void nativeFeedLoad(Activity activity, AdConfig adConfig, InternalAdConfig internalAdConfig, InternalNativeFeedListener internalAdListener) {
        admob.nativeFeedLoad(activity, adConfig, internalAdConfig, internalAdListener);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        admob.onActivityCreate(activity);
    }

    @Override
    public void onAttachBaseContext(Application application, Context baseContext){
        // AdSdks looks this adapter up by the ADMOB channel key; the base onAttachBaseContext is
        // not invoked here.
        AdSdks.get().regist(AlriTraChannel.ADMOB.getChannel(), this);
        // Needed for onActivityDestroy to be delivered; without it the wrapper's teardown never
        // runs.
        ActivityLifes.get().regist(this);
    }

    @Override
    public void onActivityDestroy(Activity activity) {
        // The Activity argument is dropped because the wrapper's destroy takes no parameters.
        admob.onActivityDestroy();
    }
}
