/*
 * Adapts the myTarget ad SDK to the host framework's listeners for initialization, banners,
 * interstitials and rewarded videos. Each public init or load method first runs
 * ADBoxRandomTest.randomTest. Its onNormal and onTimeout callbacks both go on to the matching
 * normal_ method, while onError reports a failure with a fixed code and never touches the SDK.
 * Each normal_ method builds the SDK object, keeps it in a field, attaches a listener that
 * forwards SDK events to the caller's listener, and starts loading. The show methods act on those
 * fields, so a load has to come before a show.
 */
package com.ads.tuyooads.third;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.ads.tuyooads.channel.AlriTraChannel;
import com.ads.tuyooads.channel.config.AdConfig;
import com.ads.tuyooads.channel.config.ProviderConfig;
import com.ads.tuyooads.listener.BannerListener;
import com.ads.tuyooads.listener.InterstitialListener;
import com.ads.tuyooads.listener.RewardedVideosListener;
import com.ads.tuyooads.thirdSDK.ThirdSDKManager;
import com.ads.tuyooads.utils.ADBoxRandomTest;
import com.ads.tuyooads.utils.SDKLog;
import com.my.target.ads.InterstitialAd;
import com.my.target.ads.MyTargetView;

public class MyTarget {

    /**
     * The one banner view, shared by loadBanner, bannerHide and onActivityDestroy; each banner
     * load replaces it.
     */
    private MyTargetView targetView;

    /**
     * Set by the latest interstitial load and null before the first one; interstitialShow uses the
     * null check to choose between showing and reporting an error.
     */
    private InterstitialAd ad;
    /**
     * Assigned in the same step as the ad field, for use by interstitialShow's error branch.
     */
    private InterstitialListener interstitialListener;
    private RewardedVideosListener rewardedVideosListener;
    /**
     * A separate InterstitialAd for rewarded slots, so an interstitial load and a rewarded load do
     * not overwrite each other's object.
     */
    private InterstitialAd reward;

    /**
     * Releases only the banner view; the activity argument is not read, and the interstitial and
     * rewarded objects are left as they are.
     */
    public void onActivityDestroy(Activity activity){
        SDKLog.i("Third SDK MyTarget onActivityDestroy");
        if (targetView != null){
            targetView.destroy();
        }
    }

    /**
     * The config argument is not read; the outcome reaches the caller only through the listener,
     * with code 100011 on the random-test error path.
     */
    public void init(final ProviderConfig config, final ThirdSDKManager.HInitListener listener){

        ADBoxRandomTest.randomTest(new ADBoxRandomTest.ADBoxRandomTestListener() {
            @Override
            public void onNormal() {
                SDKLog.i("Third SDK MyTarget ADBoxRandomTest >> init");
                normal_init(config,listener);
            }

            @Override
            public void onError() {
                SDKLog.i("Third SDK MyTarget ADBoxRandomTest >> init error");
                listener.onInitializationFailed(100011,"Random test init failed.", AlriTraChannel.MYTARGET);
            }

            @Override
            public void onTimeout() {
                SDKLog.i("Third SDK MyTarget ADBoxRandomTest >> init time out");
                normal_init(config,listener);
            }
        });
    }

    /**
     * Makes no SDK call; it records the version string on the channel before reporting success, so
     * a success handler that reads the version sees it set.
     */
    private void normal_init(ProviderConfig config, ThirdSDKManager.HInitListener listener){
        SDKLog.i("Third SDK MyTarget init success");
        AlriTraChannel.MYTARGET.setVersion("5.5.5");
        listener.onInitializationSuccess(AlriTraChannel.MYTARGET);
    }

    public void loadBanner(final Activity activity, AdConfig config, final String slotId, final BannerListener listener) {

        ADBoxRandomTest.randomTest(new ADBoxRandomTest.ADBoxRandomTestListener() {
            @Override
            public void onNormal() {
                SDKLog.i("Third SDK MyTarget ADBoxRandomTest >> load banner");
                normal_loadBanner(activity,slotId,listener);
            }

            @Override
            public void onError() {
                SDKLog.i("Third SDK MyTarget ADBoxRandomTest >> load banner error");
                listener.onBannerFailed("Random test load banner failed.",100012);
            }

            @Override
            public void onTimeout() {
                SDKLog.i("Third SDK MyTarget ADBoxRandomTest >> load banner time out");
                normal_loadBanner(activity,slotId,listener);
            }
        });
    }

    /**
     * Destroys the previous view before replacing it, which keeps a single banner view alive;
     * slotId must parse as an int, otherwise Integer.parseInt throws NumberFormatException and no
     * listener callback fires.
     */
    private void normal_loadBanner(Activity activity,String slotId,BannerListener listener){

        if (targetView != null){
            targetView.destroy();
        }
        targetView = new MyTargetView(activity);
        targetView.init(Integer.parseInt(slotId));
        // The listener is attached before load so that no callback from the load is missed.
        targetView.setListener(new MyTargetView.MyTargetViewListener() {
            @Override
            public void onLoad(@NonNull MyTargetView myTargetView) {
                SDKLog.i("Third SDK MyTarget banner is load");
                listener.onBannerLoaded(myTargetView);
            }

            @Override
            public void onNoAd(@NonNull String errorInfo,@NonNull MyTargetView myTargetView) {
                SDKLog.i("Third SDK MyTarget banner no Ad" + errorInfo);
                // Code 1000002 marks an SDK no-fill, which keeps it apart from 100012 used for the
                // random-test failure in loadBanner.
                listener.onBannerFailed(errorInfo,1000002);
            }

            @Override
            public void onShow(@NonNull MyTargetView myTargetView) {
                SDKLog.i("Third SDK MyTarget banner is show");
                listener.onBannerImpression();
            }

            @Override
            public void onClick(@NonNull MyTargetView myTargetView) {
                SDKLog.i("Third SDK MyTarget banner is click");
                listener.onBannerClicked();
            }
        });
        targetView.load();
    }

    /**
     * Destroys the view instead of hiding it, so showing another banner needs a new loadBanner;
     * the field still refers to the destroyed view.
     */
    public void bannerHide(){
        SDKLog.i("Third SDK MyTarget bannerHide");
        if (targetView != null){
            targetView.destroy();
        }
    }

    /**
     * Same gate as loadBanner; on the error path the code is 100013 and no InterstitialAd is
     * created.
     */
    public void interstitialLoad(final Activity activity, AdConfig config, final String slotId, final InterstitialListener listener) {

        ADBoxRandomTest.randomTest(new ADBoxRandomTest.ADBoxRandomTestListener() {
            @Override
            public void onNormal() {
                SDKLog.i("Third SDK MyTarget ADBoxRandomTest >> load interstitial");
                normal_interstitialLoad(activity,slotId,listener);
            }

            @Override
            public void onError() {
                SDKLog.i("Third SDK MyTarget ADBoxRandomTest >> load interstitial error");
                listener.onInterstitialFailed("Random test load interstitial failed.",100013);
            }

            @Override
            public void onTimeout() {
                SDKLog.i("Third SDK MyTarget ADBoxRandomTest >> load interstitial time out");
                normal_interstitialLoad(activity,slotId,listener);
            }
        });
    }

    private void normal_interstitialLoad(Activity activity,String slotId,InterstitialListener listener){
        // Stored before the ad is created, so interstitialShow can reach this listener even though
        // the SDK callbacks below use the captured parameter.
        interstitialListener = listener;
        // Each load builds a new InterstitialAd and drops the reference to the earlier one, so
        // show always targets the most recent load; a non-numeric slotId throws here.
        ad = new InterstitialAd(Integer.parseInt(slotId),activity);
        ad.setListener(new InterstitialAd.InterstitialAdListener() {
            @Override
            public void onLoad(@NonNull InterstitialAd interstitialAd) {
                SDKLog.i("Third SDK MyTarget interstitial  load success");
                listener.onInterstitialLoaded();
            }

            @Override
            public void onNoAd(@NonNull String errorInfo, @NonNull InterstitialAd interstitialAd) {
                SDKLog.i("Third SDK MyTarget interstitial no load:" + errorInfo);
                listener.onInterstitialFailed(errorInfo,1000003);
            }

            @Override
            public void onClick(@NonNull InterstitialAd interstitialAd) {
                SDKLog.i("Third SDK MyTarget interstitial click:");
                listener.onInterstitialClicked();
            }

            @Override
            public void onDismiss(@NonNull InterstitialAd interstitialAd) {
                SDKLog.i("Third SDK MyTarget interstitial dismiss");
                listener.onInterstitialClosed();
            }

            // Video completion on an interstitial is only logged and not forwarded, unlike the
            // rewarded path, where it signals completion.
            @Override
            public void onVideoCompleted(@NonNull InterstitialAd interstitialAd) {
                SDKLog.i("Third SDK MyTarget interstitial comleted");
            }

            @Override
            public void onDisplay(@NonNull InterstitialAd interstitialAd) {
                SDKLog.i("Third SDK MyTarget interstitial dispaly");
                listener.onInterstitialShown();
            }
        });
        ad.load();
    }

    /**
     * Calls show whether or not onLoad has fired yet; the error branch runs only while ad is still
     * null.
     */
    public void interstitialShow(){
        if (ad != null){
            ad.show();
        }else{
            if (interstitialListener != null){
                SDKLog.i("Third SDK MyTarget interstitial not load");
                interstitialListener.onInterstitialPlaybackError("Mytarget interstitial not load",1000004);
            }
        }
    }

    /**
     * Same gate as the other loads, with 100014 as the random-test failure code for rewarded
     * videos.
     */
    public void rewardedLoad(final Activity activity, AdConfig config, final String slotId, final RewardedVideosListener listener) {

        ADBoxRandomTest.randomTest(new ADBoxRandomTest.ADBoxRandomTestListener() {
            @Override
            public void onNormal() {
                SDKLog.i("Third SDK MyTarget ADBoxRandomTest >> load rewardedVideo");
                normal_rewardedLoad(activity,slotId,listener);
            }

            @Override
            public void onError() {
                SDKLog.i("Third SDK MyTarget ADBoxRandomTest >> load rewardedVideo error");
                listener.onRewardedVideoLoadFailure("Random test load rewardedVideo failed.",100014);
            }

            @Override
            public void onTimeout() {
                SDKLog.i("Third SDK MyTarget ADBoxRandomTest >> load rewardedVideo time out");
                normal_rewardedLoad(activity,slotId,listener);
            }
        });
    }

    private void normal_rewardedLoad(Activity activity,String slotId,RewardedVideosListener listener){
        rewardedVideosListener = listener;
        // Rewarded slots use the interstitial SDK class, so rewarded events are mapped from
        // interstitial callbacks: onDisplay becomes started, onVideoCompleted becomes completed,
        // onDismiss becomes closed.
        reward = new InterstitialAd(Integer.parseInt(slotId),activity);
        reward.setListener(new InterstitialAd.InterstitialAdListener() {
            @Override
            public void onLoad(@NonNull InterstitialAd interstitialAd) {
                SDKLog.i("Third SDK MyTarget rewarded  load success");
                listener.onRewardedVideoLoadSuccess();
            }

            @Override
            public void onNoAd(@NonNull String errorInfo, @NonNull InterstitialAd interstitialAd) {
                SDKLog.i("Third SDK MyTarget rewarded no load:" + errorInfo);
                // Code 1000005 marks a rewarded no-fill, as opposed to 1000003 for interstitials
                // and 100014 for the random-test error.
                listener.onRewardedVideoLoadFailure(errorInfo,1000005);
            }

            @Override
            public void onClick(@NonNull InterstitialAd interstitialAd) {
                SDKLog.i("Third SDK MyTarget rewarded click");
                listener.onRewardedVideoClicked();
            }

            @Override
            public void onDismiss(@NonNull InterstitialAd interstitialAd) {
                SDKLog.i("Third SDK MyTarget rewarded dismiss");
                listener.onRewardedVideoClosed();
            }

            @Override
            public void onVideoCompleted(@NonNull InterstitialAd interstitialAd) {
                SDKLog.i("Third SDK MyTarget rewarded comleted");
                // No reward object is available from this callback, so null is passed; listeners
                // must handle a null reward.
                listener.onRewardedVideoCompleted(null);
            }

            @Override
            public void onDisplay(@NonNull InterstitialAd interstitialAd) {
                SDKLog.i("Third SDK MyTarget rewarded dispaly");
                listener.onRewardedVideoStarted();
            }
        });
        reward.load();
    }

    /**
     * Mirrors interstitialShow for the rewarded object; the playback error carries no message or
     * code, unlike the interstitial version.
     */
    public void rewardedShow(){
        if (reward != null){
            reward.show();
        }else{
            if (rewardedVideosListener != null){
                SDKLog.i("Third SDK MyTarget rewardedVideos not load");
                rewardedVideosListener.onRewardedVideoPlaybackError();
            }
        }
    }
}
