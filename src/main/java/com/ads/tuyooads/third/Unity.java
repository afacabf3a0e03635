/*
 * Wraps the Unity Ads SDK behind the channel's internal listener callbacks for banner,
 * interstitial and rewarded video ads, and reports splash and native feed as unsupported. Init and
 * the banner, interstitial and rewarded loads first go through ADBoxRandomTest.randomTest. Its
 * error callback fails the request with a 4000xx code, while its normal and timeout callbacks both
 * run the matching normal_ method. Interstitial and rewarded loads store the slot id and listener
 * in fields on success, and the show methods read and clear them, so a show must follow a
 * successful load. The activity used for shows comes from onActivityCreate or from the latest load
 * that passed a non-null activity.
 */
package com.ads.tuyooads.third;

import android.app.Activity;
import android.text.TextUtils;

import com.ads.tuyooads.channel.AlriTraChannel;
import com.ads.tuyooads.channel.config.AdConfig;
import com.ads.tuyooads.channel.config.InternalAdConfig;
import com.ads.tuyooads.channel.config.ProviderConfig;
import com.ads.tuyooads.listener.InternalBannerListener;
import com.ads.tuyooads.listener.InternalInterstitialListener;
import com.ads.tuyooads.listener.InternalNativeFeedListener;
import com.ads.tuyooads.listener.InternalRewardedVideosListener;
import com.ads.tuyooads.listener.InternalSplashListener;
import com.ads.tuyooads.model.InternalAd;
import com.ads.tuyooads.thirdSDK.ThirdSDKManager;
import com.ads.tuyooads.utils.ADBoxRandomTest;
import com.ads.tuyooads.utils.SDKLog;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

/**
 * Adapter between the Unity Ads SDK and the AlriTra channel callbacks. Interstitial and rewarded
 * state lives in single fields, so only the most recently loaded ad of each kind can be shown.
 */
public class Unity {

    /**
     * Slot id of the last interstitial that loaded successfully; it is set together with
     * interstitialListener on load success and cleared together with it on load failure or when a
     * show starts.
     */
    private String interstitialSlotId;
    /**
     * Rewarded counterpart of interstitialSlotId, set and cleared in pairs with
     * rewardedVideosListener by the rewarded load and show methods.
     */
    private String rewardedVideosSlotId;
    /**
     * Listener handed to the interstitial show callbacks; a non-null value here is what lets
     * interstitialShow report a not-ready error instead of doing nothing.
     */
    private InternalInterstitialListener interstitialListener;
    private InternalRewardedVideosListener rewardedVideosListener;

    /**
     * Current banner view; each banner load destroys the previous one on the UI thread before
     * replacing it, and bannerHide and onActivityDestroy destroy it without clearing the field.
     */
    private BannerView bannerAd;

    /**
     * Activity passed to UnityAds.show and used to post shows to the UI thread; while it is null,
     * a show can only end in a not-ready error.
     */
    private Activity mActivity;

    /**
     * Must run before interstitialShow or rewardedVideoShow unless a load has already supplied an
     * activity, since both shows need mActivity.
     */
    public void onActivityCreate(Activity activity) {
        SDKLog.i("Third SDK unity Ads onActivityCreate: " + activity);
        this.mActivity = activity;
    }

    /**
     * The activity argument is ignored; only the banner view is released here, while loaded
     * interstitial or rewarded state stays in its fields.
     */
    public void onActivityDestroy(Activity activity) {
        SDKLog.i("Third SDK unity Ads onActivityDestroy");
        if (bannerAd != null) {
            bannerAd.destroy();
        }
    }

    /********初始化********/
    public void initSdk(final ProviderConfig providerConfig, final ThirdSDKManager.HInitListener hInitListener) {

        // onNormal and onTimeout both carry on with the real initialization, so only onError
        // short-circuits it, reporting code 400001 without touching the Unity SDK.
        ADBoxRandomTest.randomTest(new ADBoxRandomTest.ADBoxRandomTestListener() {
            @Override
            public void onNormal() {
                SDKLog.i("Third SDK unity Ads ADBoxRandomTest >> init");
                normal_initSdk(providerConfig, hInitListener);
            }

            @Override
            public void onError() {
                SDKLog.i("Third SDK unity Ads ADBoxRandomTest >> init error");
                hInitListener.onInitializationFailed(400001, "Random test init failed.", AlriTraChannel.UNITY);
            }

            @Override
            public void onTimeout() {
                SDKLog.i("Third SDK unity Ads ADBoxRandomTest >> init time out");
                normal_initSdk(providerConfig, hInitListener);
            }
        });
    }

    /**
     * Reports success as soon as UnityAds.initialize returns without throwing; it does not wait
     * for the SDK's asynchronous completion, whose callbacks below only log.
     */
    private void normal_initSdk(ProviderConfig providerConfig, ThirdSDKManager.HInitListener hInitListener) {
        try {
            // Version strings are recorded on the channel before initialize is called, so they are
            // already set if initialize throws.
            AlriTraChannel.UNITY.setSDKVersion(UnityConstant.SDK_VERSION);
            AlriTraChannel.UNITY.setAdapterVersion(UnityConstant.ADAPTER_VERSION);

            SDKLog.i("Third SDK unity Ads init call Init()");
            // The application context is passed rather than the activity; if getActivity() returns
            // null, the resulting NullPointerException is caught below and reported as failure
            // 41201.
            UnityAds.initialize(providerConfig.getActivity().getApplicationContext(), providerConfig.getAppId(), providerConfig.isDebug(), new IUnityAdsInitializationListener() {
                @Override
                public void onInitializationComplete() {
                    SDKLog.d("Third SDK unity Ads init onInitializationComplete");
                }

                // An asynchronous init failure is only logged, and hInitListener is not notified
                // of it.
                @Override
                public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {
                    SDKLog.d("Third SDK unity Ads init onInitializationFailed s:" + message);

                }
            });
            SDKLog.i("Third SDK unity Ads init success");
            hInitListener.onInitializationSuccess(AlriTraChannel.UNITY);
        } catch (Exception e) {
            SDKLog.i("Third SDK unity Ads init failed");
            e.printStackTrace();
            hInitListener.onInitializationFailed(41201, e.getMessage(), AlriTraChannel.UNITY);
        }
    }

    /********banner********/
    public void bannerLoad(final Activity activity, final AdConfig adConfig, final InternalAdConfig config, final InternalBannerListener listener) {
        // Same gate as initSdk: only onError skips loading, failing with code 400002 and a network
        // name of UNKNOWN.
        ADBoxRandomTest.randomTest(new ADBoxRandomTest.ADBoxRandomTestListener() {
            @Override
            public void onNormal() {
                SDKLog.i("Third SDK unity Ads ADBoxRandomTest >> load banner");
                normal_bannerLoad(activity, adConfig, config, listener);
            }

            @Override
            public void onError() {
                SDKLog.i("Third SDK unity Ads ADBoxRandomTest >> load banner error");
                InternalAd ad = new InternalAd.Builder().withSlotId(config.getSlotId()).withChannel(AlriTraChannel.UNITY).withNetworkName("UNKNOWN").build();
                listener.onInternalBannerLoadFailure(ad, "Random test load banner failed.", 400002);

            }

            @Override
            public void onTimeout() {
                SDKLog.i("Third SDK unity Ads ADBoxRandomTest >> load banner time out");
                normal_bannerLoad(activity, adConfig, config, listener);
            }
        });
    }

    /**
     * adConfig is read only to log the banner interval; the passed activity, not mActivity, is
     * used to build the view, and it is also saved to mActivity for later shows.
     */
    private void normal_bannerLoad(final Activity activity, AdConfig adConfig, final InternalAdConfig config, final InternalBannerListener listener) {
        SDKLog.i("Third SDK unity Ads banner interval time: " + adConfig.getBannerIntervalTime());
        if (null != activity) {
            mActivity = activity;
            // The view is created, swapped and loaded inside a runnable posted to the activity's
            // UI thread, so this method returns before any of that happens and results arrive only
            // through the listener.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The previous view is destroyed before a new one replaces the field, so this
                    // class keeps at most one banner view.
                    if (bannerAd != null) {
                        SDKLog.i("Third SDK unity Ads Banner destroy ");
                        bannerAd.destroy();
                    }

                    // Size is fixed at 320 by 50 whatever the config says; the slot id is used as
                    // the Unity placement id.
                    bannerAd = new BannerView(activity, config.getSlotId(), new UnityBannerSize(320, 50));
                    bannerAd.setListener(new BannerView.IListener() {
                        @Override
                        public void onBannerLoaded(BannerView bannerAdView) {
                            SDKLog.i("Third SDK unity Ads Banner onBannerLoaded");
                            InternalAd ad = new InternalAd.Builder().withSlotId(config.getSlotId()).withChannel(AlriTraChannel.UNITY).withNetworkName("UNKNOWN").build();
                            // The loaded BannerView is handed to the listener; nothing in this
                            // class adds it to a view hierarchy.
                            listener.onInternalBannerLoadSuccess(ad, bannerAdView);
                        }

                        @Override
                        public void onBannerClick(BannerView bannerAdView) {
                            SDKLog.i("Third SDK unity Ads Banner onBannerClick");
                            InternalAd ad = new InternalAd.Builder().withSlotId(config.getSlotId()).withChannel(AlriTraChannel.UNITY).withNetworkName("UNKNOWN").build();
                            listener.onInternalBannerClicked(ad);
                        }

                        @Override
                        public void onBannerFailedToLoad(BannerView bannerAdView, BannerErrorInfo errorInfo) {
                            SDKLog.i("Third SDK unity Ads Banner onBannerFailedToLoad: errorMsg: " + errorInfo.errorMessage + ", errorCode: " + errorInfo.errorCode);
                            InternalAd ad = new InternalAd.Builder().withSlotId(config.getSlotId()).withChannel(AlriTraChannel.UNITY).withNetworkName("UNKNOWN").build();
                            // The error text joins Unity's message and error code with "::", while
                            // the numeric code reported is 41202 both for SDK load failures and
                            // for the null-activity case below.
                            listener.onInternalBannerLoadFailure(ad, errorInfo.errorMessage + "::" + errorInfo.errorCode, 41202);
                        }

                        // Leaving the application is logged only; no channel callback is made for
                        // it.
                        @Override
                        public void onBannerLeftApplication(BannerView bannerAdView) {
                            SDKLog.i("Third SDK unity Ads Banner onBannerLeftApplication");
                        }
                    });

                    SDKLog.i("Third SDK unity Ads Banner load ");
                    bannerAd.load();
                }
            });
        } else {
            // Without an activity no view can be built, so the failure is reported at once on the
            // calling thread.
            SDKLog.i("Third SDK unity Ads call Load() but activity is null");
            InternalAd ad = new InternalAd.Builder().withSlotId(config.getSlotId()).withChannel(AlriTraChannel.UNITY).withNetworkName("UNKNOWN").build();
            listener.onInternalBannerLoadFailure(ad, "UnityAds banner failed to load", 41202);
        }
    }

    /**
     * Destroys the view rather than toggling its visibility; the field keeps pointing at the
     * destroyed view until the next banner load replaces it.
     */
    public void bannerHide() {
        SDKLog.i("Third SDK unity Ads bannerHide");
        if (bannerAd != null) {
            bannerAd.destroy();
        }
    }

    /********interstitial********/
    public void interstitialLoad(final Activity activity, AdConfig adConfig, final InternalAdConfig config, final InternalInterstitialListener listener) {
        // Gate shared with the other loads; onError fails with code 400003 and skips the real
        // load.
        ADBoxRandomTest.randomTest(new ADBoxRandomTest.ADBoxRandomTestListener() {
            @Override
            public void onNormal() {
                SDKLog.i("Third SDK unity Ads ADBoxRandomTest >> load interstitial");
                normal_interstitialLoad(activity, config, listener);
            }

            @Override
            public void onError() {
                SDKLog.i("Third SDK unity Ads ADBoxRandomTest >> load interstitial error");
                InternalAd ad = new InternalAd.Builder().withSlotId(config.getSlotId()).withChannel(AlriTraChannel.UNITY).withNetworkName("UNKNOWN").build();
                listener.onInternalInterstitialLoadFailure(ad, "Random test load interstitial failed.", 400003);

            }

            @Override
            public void onTimeout() {
                SDKLog.i("Third SDK unity Ads ADBoxRandomTest >> load interstitial time out");
                normal_interstitialLoad(activity, config, listener);
            }
        });
    }

    /**
     * A null activity leaves any earlier mActivity in place, since UnityAds.load itself needs only
     * the slot id.
     */
    private void normal_interstitialLoad(Activity activity, final InternalAdConfig config, final InternalInterstitialListener listener) {
        if (activity != null) {
            this.mActivity = activity;
        }
        SDKLog.i("Third SDK unity Ads interstitial load ");
        // The slot and listener are stored only once Unity reports the placement loaded, so an
        // interstitialShow before that callback finds nothing to show.
        UnityAds.load(config.getSlotId(), new IUnityAdsLoadListener() {
            @Override
            public void onUnityAdsAdLoaded(String placementId) {
                SDKLog.d("Third SDK unity Ads interstitial onUnityAdsAdLoaded, placementId:" + placementId);
                interstitialSlotId = config.getSlotId();
                interstitialListener = listener;
                InternalAd ad = new InternalAd.Builder().withSlotId(config.getSlotId()).withChannel(AlriTraChannel.UNITY).withNetworkName("UNKNOWN").build();
                listener.onInternalInterstitialLoadSuccess(ad);
            }

            @Override
            public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
                SDKLog.d("Third SDK unity Ads interstitial onUnityAdsFailedToLoad, placementId:" + placementId + ", error:" + error + ", message:" + message);
                // A failed load wipes the stored slot and listener even if an earlier load had
                // succeeded, so that earlier ad can no longer be shown through this class.
                interstitialSlotId = null;
                interstitialListener = null;
                InternalAd ad = new InternalAd.Builder().withSlotId(config.getSlotId()).withChannel(AlriTraChannel.UNITY).withNetworkName("UNKNOWN").build();
                // The numeric code is the load error's enum ordinal, its position in
                // UnityAdsLoadError, so the first constant gives 0.
                listener.onInternalInterstitialLoadFailure(ad, message, error.ordinal());
            }
        });
    }

    public  void interstitialShow() {
        // The fields are copied into finals first because consumeInterstitial clears them before
        // the show runs, while the callbacks below still need the slot and listener.
        final String slotId = interstitialSlotId;
        final InternalInterstitialListener listener = interstitialListener;
        if (null != mActivity && !TextUtils.isEmpty(slotId) && null != listener) {
            // Clearing before posting the show means a second interstitialShow call, even one made
            // before the UI thread runs this show, finds no slot or listener and returns without
            // any callback.
            consumeInterstitial(slotId, listener);
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SDKLog.i("Third SDK unity Ads interstitial call Show()");
                    // mActivity is read again when the runnable runs, not when the check above was
                    // made, so an onActivityCreate in between changes which activity shows the ad.
                    UnityAds.show(mActivity, slotId, new IUnityAdsShowListener() {
                        @Override
                        public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
                            SDKLog.d("Third SDK unity Ads interstitial onUnityAdsShowFailure,placementId:" + placementId+ ",unityAdsShowError:" + error + ",message:" + message);
                            InternalAd ad = new InternalAd.Builder().withSlotId(slotId).withChannel(AlriTraChannel.UNITY).withNetworkName("UNKNOWN").build();
                            // Show errors also use the enum ordinal as their code, here of
                            // UnityAdsShowError.
                            listener.onInternalInterstitialDisplayError(ad, message, error.ordinal());
                        }

                        @Override
                        public void onUnityAdsShowStart(String placementId) {
                            SDKLog.d("Third SDK unity Ads interstitial onUnityAdsShowStart,placementId:" + placementId);
                            InternalAd ad = new InternalAd.Builder().withSlotId(slotId).withChannel(AlriTraChannel.UNITY).withNetworkName("UNKNOWN").build();
                            listener.onInternalInterstitialDisplayStarted(ad);
                        }

                        @Override
                        public void onUnityAdsShowClick(String placementId) {
                            SDKLog.d("Third SDK unity Ads interstitial onUnityAdsShowClick,placementId:" + placementId);
                            InternalAd ad = new InternalAd.Builder().withSlotId(slotId).withChannel(AlriTraChannel.UNITY).withNetworkName("UNKNOWN").build();
                            listener.onInternalInterstitialClicked(ad);
                        }

                        @Override
                        public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
                            // Completion and close are both reported whatever the completion
                            // state, so a skipped interstitial also fires completed.
                            SDKLog.d("Third SDK unity Ads interstitial onUnityAdsShowComplete,placementId:" + placementId);
                            InternalAd ad = new InternalAd.Builder().withSlotId(slotId).withChannel(AlriTraChannel.UNITY).withNetworkName("UNKNOWN").build();
                            listener.onInternalInterstitialDisplayCompleted(ad);
                            listener.onInternalInterstitialClosed(ad);
                        }
                    });
                }
            });
        } else if (null != listener) {
            // Reached when a listener is stored but mActivity is null or the stored slot id is
            // empty; with no stored listener the call does nothing at all.
            SDKLog.i("Third SDK unity Ads interstitial not load(No Ready)");
            InternalAd ad = new InternalAd.Builder().withSlotId(interstitialSlotId).withChannel(AlriTraChannel.UNITY).withNetworkName("UNKNOWN").build();
            listener.onInternalInterstitialDisplayError(ad, "UnityAds interstitial not load(No Ready)", 41205);
        }
    }

    /**
     * Clears the stored pair only if the stored slot still equals the one being shown, so a
     * different slot stored since the snapshot is kept.
     */
    private void consumeInterstitial(String slotId, InternalInterstitialListener listener) {
        if (slotId.equals(interstitialSlotId)) {
            interstitialSlotId = null;
            interstitialListener = null;

        }
    }

    /********RewardedVideo********/
    public void rewardedVideoLoad(final Activity activity, AdConfig adConfig, final InternalAdConfig config, final InternalRewardedVideosListener listener) {
        // onError fails with code 400004 and skips the load; the other two outcomes load normally.
        ADBoxRandomTest.randomTest(new ADBoxRandomTest.ADBoxRandomTestListener() {
            @Override
            public void onNormal() {
                SDKLog.i("Third SDK unity Ads ADBoxRandomTest >> load rewardedVideo");
                normal_rewardedVideoLoad(activity, config, listener);

            }

            @Override
            public void onError() {
                SDKLog.i("Third SDK unity Ads ADBoxRandomTest >> load rewardedVideo error");
                InternalAd ad = new InternalAd.Builder().withSlotId(config.getSlotId()).withChannel(AlriTraChannel.UNITY).withNetworkName("UNKNOWN").build();
                listener.onInternalRewardedVideoLoadFailure(ad, "Random test load rewardedVideo failed.", 400004);

            }

            @Override
            public void onTimeout() {
                SDKLog.i("Third SDK unity Ads ADBoxRandomTest >> load rewardedVideo time out");
                normal_rewardedVideoLoad(activity, config, listener);
            }
        });
    }

    /**
     * Mirrors normal_interstitialLoad on the rewarded fields: success stores the slot and
     * listener, and failure clears them and reports the load error's ordinal as the code.
     */
    private void normal_rewardedVideoLoad(Activity activity, final InternalAdConfig config, final InternalRewardedVideosListener listener) {
        if (activity != null) {
            this.mActivity = activity;
        }
        SDKLog.i("Third SDK unity Ads rewardedVideo load ");
        UnityAds.load(config.getSlotId(), new IUnityAdsLoadListener() {
            @Override
            public void onUnityAdsAdLoaded(String placementId) {
                SDKLog.d("Third SDK unity Ads rewardedVideo onUnityAdsAdLoaded");
                rewardedVideosSlotId = config.getSlotId();
                rewardedVideosListener = listener;
                InternalAd ad = new InternalAd.Builder().withSlotId(config.getSlotId()).withChannel(AlriTraChannel.UNITY).withNetworkName("UNKNOWN").build();
                listener.onInternalRewardedVideoLoadSuccess(ad);
            }

            @Override
            public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String errorMessage) {
                SDKLog.d("Third SDK unity Ads rewardedVideo onUnityAdsFailedToLoad, placementId:" + placementId + ", error:" + error + ", errorMessage:" + errorMessage);
                rewardedVideosSlotId = null;
                rewardedVideosListener = null;
                InternalAd ad = new InternalAd.Builder().withSlotId(config.getSlotId()).withChannel(AlriTraChannel.UNITY).withNetworkName("UNKNOWN").build();
                listener.onInternalRewardedVideoLoadFailure(ad, errorMessage, error.ordinal());
            }
        });
    }

    public void rewardedVideoShow() {
        // Same snapshot-then-consume order as interstitialShow, so the callbacks keep the slot and
        // listener after the fields are cleared.
        final String rewardSlotId = rewardedVideosSlotId;
        final InternalRewardedVideosListener listener = rewardedVideosListener;
        if (null != mActivity && !TextUtils.isEmpty(rewardSlotId) && null != listener) {
            consumeRewarded(rewardSlotId, listener);
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SDKLog.i("Third SDK unity Ads rewardedVideo call Show()");
                    UnityAds.show(mActivity, rewardSlotId, new IUnityAdsShowListener() {
                        @Override
                        public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String errorMessage) {
                            SDKLog.d("Third SDK unity Ads rewardedVideo onUnityAdsShowFailure, error:" + error + ", errorMessage:" + errorMessage);
                            InternalAd ad = new InternalAd.Builder().withSlotId(rewardSlotId).withChannel(AlriTraChannel.UNITY).withNetworkName("UNKNOWN").build();
                            listener.onInternalRewardedVideoDisplayError(ad, errorMessage, error.ordinal());
                        }

                        @Override
                        public void onUnityAdsShowStart(String placementId) {
                            SDKLog.d("Third SDK unity Ads rewardedVideo onUnityAdsShowStart");
                            InternalAd ad = new InternalAd.Builder().withSlotId(rewardSlotId).withChannel(AlriTraChannel.UNITY).withNetworkName("UNKNOWN").build();
                            listener.onInternalRewardedVideoDisplayStarted(ad);
                        }

                        @Override
                        public void onUnityAdsShowClick(String placementId) {
                            SDKLog.d("Third SDK unity Ads rewardedVideo onUnityAdsShowClick");
                            InternalAd ad = new InternalAd.Builder().withSlotId(rewardSlotId).withChannel(AlriTraChannel.UNITY).withNetworkName("UNKNOWN").build();
                            listener.onInternalRewardedVideoClicked(ad);
                        }

                        @Override
                        public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
                            SDKLog.d("Third SDK unity Ads rewardedVideo onUnityAdsShowComplete");
                            InternalAd ad = new InternalAd.Builder().withSlotId(rewardSlotId).withChannel(AlriTraChannel.UNITY).withNetworkName("UNKNOWN").build();
                            // Only a show that played to the end fires completed and rewarded; a
                            // skipped one only closes. The order is completed, rewarded, closed.
                            if (state == UnityAds.UnityAdsShowCompletionState.COMPLETED) {
                                listener.onInternalRewardedVideoDisplayCompleted(ad);
                                listener.onInternalRewardedVideoRewarded(ad);
                            }
                            listener.onInternalRewardedVideoClosed(ad);
                        }
                    });
                }
            });
        } else if (null != listener) {
            // Error 41208 fires only when a listener is stored but the activity is missing or the
            // slot id is empty.
            SDKLog.i("Third SDK unity Ads rewardedVideos not load(No Ready)");
            InternalAd ad = new InternalAd.Builder().withSlotId(rewardedVideosSlotId).withChannel(AlriTraChannel.UNITY).withNetworkName("UNKNOWN").build();
            listener.onInternalRewardedVideoDisplayError(ad, "UnityAds rewardedVideos not load(No Ready)", 41208);
        }
    }

    /**
     * Same guarded clear as consumeInterstitial, applied to the rewarded fields.
     */
    private void consumeRewarded(String slotId, InternalRewardedVideosListener listener) {
        if (slotId.equals(rewardedVideosSlotId)) {
            rewardedVideosSlotId = null;
            rewardedVideosListener = null;
        }
    }

    /*********不支持的广告类型***********/
    public void splashLoad(Activity activity, AdConfig adConfig, InternalAdConfig config, final InternalSplashListener listener) {
        // Splash is not offered through this adapter, so it fails with code 400006 at once,
        // without the random test gate used by the supported types.
        SDKLog.i("Third SDK unity Ads splash error: not support adtype");
        InternalAd ad = new InternalAd.Builder().withSlotId(config.getSlotId()).withChannel(AlriTraChannel.UNITY).withNetworkName("UNKNOWN").build();
        listener.onInternalSplashError(ad, "No support Ad type.", 400006);
    }


    /**
     * Native feed fails the same way as splash, with code 400006 delivered on the calling thread.
     */
    public void nativeFeedLoad(Activity activity, AdConfig adConfig, InternalAdConfig config, final InternalNativeFeedListener listener) {
        SDKLog.i("Third SDK unity Ads nativeFeed error: not support adtype");
        InternalAd ad = new InternalAd.Builder().withSlotId(config.getSlotId()).withChannel(AlriTraChannel.UNITY).withNetworkName("UNKNOWN").build();
        listener.onInternalNativeFeedLoadFailure(ad, "No support Ad type.", 400006);
    }
}
