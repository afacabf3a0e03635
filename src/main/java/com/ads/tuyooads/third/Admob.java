/*
 * Connects Google Mobile Ads to the ad box's internal listeners for banner, interstitial and
 * rewarded video ads, and turns down splash and native feed requests with an unsupported-type
 * error. Each public load first goes through ADBoxRandomTest. Its error branch reports a failure
 * at once, while its normal and timeout branches run the matching normal_ method. That method
 * needs a non-null activity, posts the SDK call to the UI thread and turns SDK callbacks into
 * InternalAd events tagged with the slot id and the ADMOB channel. Interstitial and banner state
 * lives in this object's fields, while rewarded ads and their listeners are kept per slot in the
 * AdmobAdMap singleton. Each show method therefore acts on the result of the latest matching load.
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
import com.ads.tuyooads.model.InternalAd;
import com.ads.tuyooads.thirdSDK.ThirdSDKManager;
import com.ads.tuyooads.utils.ADBoxRandomTest;
import com.ads.tuyooads.utils.SDKLog;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.List;

/**
 * One instance holds at most one banner view, the interstitial ad from the latest successful load,
 * and the slot of the latest rewarded request. Callers must load before they show, and showing
 * acts on the activity stored in mActivity.
 */
public class Admob {
    //interstitial
    private InterstitialAd interstitialAd;
    /**
     * Listener of the latest interstitial load that had an activity. Only interstitialShow reads
     * it, to report not ready; the load callbacks capture their own listener instead.
     */
    private InternalInterstitialListener interstitialListener;
    /**
     * Slot id from that same load, used only to tag the not-ready report in interstitialShow.
     */
    private String interstitialSlotId;
    //banner
    private AdView adView;
    /**
     * Reset to false on each banner load. The first onAdLoaded or onAdFailedToLoad sets it to
     * true, so each load reports exactly one outcome even if the AdView fires again.
     */
    private boolean isBannerLoad;
    /**
     * Reset on each banner load and set by the first impression, so the listener hears at most one
     * impression per load.
     */
    private boolean isBannerShow;
    //rewarded video
    private String rewardedVideosSlotId;

    /**
     * Activity that show and hide run on. onActivityCreate sets it, and so does every load given a
     * non-null activity, so shows use the activity of the most recent such call.
     */
    private Activity mActivity;


    public Admob() {
    }

    /**
     * Only stores the activity. No SDK call is made here, so init must still run before any ad can
     * load.
     */
    public void onActivityCreate(Activity activity) {
        SDKLog.i("Third SDK AdMob onActivityCreate: " + activity);
        mActivity = activity;
    }

    /**
     * Only the banner view is released. The interstitial field, the rewarded entries in AdmobAdMap
     * and mActivity keep their values.
     */
    public void onActivityDestroy() {
        SDKLog.i("Third SDK AdMob onActivityDestroy");
        // The view is null if no banner load has reached the UI thread yet.
        if (adView != null) {
            adView.destroy();
        }
    }

    /**
     * The random test decides whether init really runs. Normal and timeout both go on to
     * normal_init, while error reports code 400001 without touching the SDK.
     */
    public void init(ProviderConfig providerConfig, ThirdSDKManager.HInitListener hInitListener) {
        ADBoxRandomTest.randomTest(new ADBoxRandomTest.ADBoxRandomTestListener() {
            @Override
            public void onNormal() {
                SDKLog.i("Third SDK AdMob ADBoxRandomTest >> init");
                normal_init(providerConfig, hInitListener);
            }

            @Override
            public void onError() {
                SDKLog.i("Third SDK AdMob ADBoxRandomTest >> init error");
                // The SDK is never initialized on this path, so later loads run against an SDK
                // that was not started here.
                hInitListener.onInitializationFailed(400001, "Random test init failed.", AlriTraChannel.ADMOB);
            }

            @Override
            public void onTimeout() {
                SDKLog.i("Third SDK AdMob ADBoxRandomTest >> init time out");
                // A timeout is handled the same as the normal result, so only the error branch
                // blocks initialization.
                normal_init(providerConfig, hInitListener);
            }
        });
    }

    /**
     * Records the adapter's version strings on the ADMOB channel, applies the request
     * configuration, then starts the SDK on the provider config's activity. The listener receives
     * exactly one success or failure.
     */
    private void normal_init(ProviderConfig providerConfig, ThirdSDKManager.HInitListener hInitListener) {
        try {
            AlriTraChannel.ADMOB.setSDKVersion("21.3.0");
            AlriTraChannel.ADMOB.setAdapterVersion("1.8.2.1");

            // Test device ids are used only when the provider config is in debug mode and supplies
            // a list; otherwise the builder gets null.
            List testDeviceIds = null;
            if (providerConfig.isDebug() && providerConfig.getGLTestDeviceIds() != null) {
                testDeviceIds = providerConfig.getGLTestDeviceIds();
            }
            RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
            SDKLog.i("Third SDK AdMob init TestDeviceIds: " + requestConfiguration.getTestDeviceIds());
            // The configuration is set before initialize, so requests made after init already use
            // it.
            MobileAds.setRequestConfiguration(requestConfiguration);

            SDKLog.i("Third SDK AdMob init call Init()");
            // initialize is called without a completion listener, so success below is reported as
            // soon as the call returns, not when the SDK reports that it is ready.
            MobileAds.initialize(providerConfig.getActivity());
            SDKLog.i("Third SDK AdMob init success");
            hInitListener.onInitializationSuccess(AlriTraChannel.ADMOB);
        } catch (Exception e) {
            SDKLog.i("Third SDK AdMob init failed: " + e.getMessage());
            hInitListener.onInitializationFailed(40201, e.getMessage(), AlriTraChannel.ADMOB);
            e.printStackTrace();
        }
    }

    /**
     * Banner loads use the same three-way random test as init. The error branch reports failure
     * 400002 through the banner listener on the calling thread.
     */
    public void bannerLoad(Activity activity, AdConfig adConfig, InternalAdConfig internalAdConfig, InternalBannerListener listener) {
        ADBoxRandomTest.randomTest(new ADBoxRandomTest.ADBoxRandomTestListener() {
            @Override
            public void onNormal() {
                SDKLog.i("Third SDK AdMob ADBoxRandomTest >> load banner");
                normal_bannerLoad(activity, adConfig, internalAdConfig, listener);
            }

            @Override
            public void onError() {
                SDKLog.i("Third SDK AdMob ADBoxRandomTest >> load banner error");
                InternalAd internalAd = new InternalAd.Builder()
                        .withSlotId(internalAdConfig.getSlotId())
                        .withChannel(AlriTraChannel.ADMOB)
                        .withNetworkName("UNKNOWN")
                        .build();
                listener.onInternalBannerLoadFailure(internalAd, "Random test load banner failed.", 400002);
            }

            @Override
            public void onTimeout() {
                SDKLog.i("Third SDK AdMob ADBoxRandomTest >> load banner time out");
                normal_bannerLoad(activity, adConfig, internalAdConfig, listener);
            }
        });
    }

    /**
     * adConfig here is read only to log the banner interval. The slot id comes from
     * internalAdConfig, and the listener receives the AdView on success.
     */
    private void normal_bannerLoad(Activity activity, AdConfig bannerConfig, InternalAdConfig internalAdConfig, InternalBannerListener listener) {
        SDKLog.i("Third SDK AdMob banner interval time: " + bannerConfig.getBannerIntervalTime());

        if (activity != null) {
            // Both flags are reset before the UI-thread work is posted, so the new view's first
            // outcome and first impression are reported again.
            isBannerLoad = false;
            isBannerShow = false;
            mActivity = activity;

            // The AdView is built and loaded on the UI thread, as Android views require, so this
            // method returns before the request starts.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The previous view is destroyed before it is replaced, so only the newest
                    // AdView stays live and the old one's listener stops firing.
                    if (adView != null) {
                        SDKLog.i("Third SDK AdMob banner call destroy()");
                        adView.destroy();
                    }
                    adView = new AdView(activity);

                    //banner load
                    AdRequest adRequest = new AdRequest.Builder().build();
                    // The size is always the standard BANNER size, whatever the config says.
                    adView.setAdSize(AdSize.BANNER);
                    adView.setAdUnitId(internalAdConfig.getSlotId());
                    adView.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            SDKLog.i("Third SDK AdMob banner onAdLoaded");
                            //avoid muti notice
                            if (!isBannerLoad) {
                                isBannerLoad = true;
                                InternalAd internalAd = new InternalAd.Builder()
                                        .withSlotId(internalAdConfig.getSlotId())
                                        .withChannel(AlriTraChannel.ADMOB)
                                        .withNetworkName("UNKNOWN")
                                        .build();
                                // The listener receives the AdView itself so the caller can place
                                // it; nothing here adds it to a layout.
                                listener.onInternalBannerLoadSuccess(internalAd, adView);
                            }
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                            SDKLog.i("Third SDK AdMob banner onAdFailedToLoad: " + loadAdError.toString());
                            //avoid muti notice
                            if (!isBannerLoad) {
                                isBannerLoad = true;
                                InternalAd internalAd = new InternalAd.Builder()
                                        .withSlotId(internalAdConfig.getSlotId())
                                        .withChannel(AlriTraChannel.ADMOB)
                                        .withNetworkName("UNKNOWN")
                                        .build();
                                listener.onInternalBannerLoadFailure(internalAd, loadAdError.getMessage(), loadAdError.getCode());
                            }
                        }

                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            SDKLog.i("Third SDK AdMob banner onAdClosed");
                            // Close events are not guarded by a flag, so every close from this
                            // view reaches the listener.
                            InternalAd internalAd = new InternalAd.Builder()
                                    .withSlotId(internalAdConfig.getSlotId())
                                    .withChannel(AlriTraChannel.ADMOB)
                                    .withNetworkName("UNKNOWN")
                                    .build();
                            listener.onInternalBannerClosed(internalAd);
                        }

                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                            SDKLog.i("Third SDK AdMob banner onAdClicked");
                            // Clicks are also unguarded, so each click is reported.
                            InternalAd internalAd = new InternalAd.Builder()
                                    .withSlotId(internalAdConfig.getSlotId())
                                    .withChannel(AlriTraChannel.ADMOB)
                                    .withNetworkName("UNKNOWN")
                                    .build();
                            listener.onInternalBannerClicked(internalAd);
                        }

                        @Override
                        public void onAdImpression() {
                            super.onAdImpression();
                            SDKLog.i("Third SDK AdMob banner onAdImpression");
                            //avoid muti notice
                            if (!isBannerShow) {
                                isBannerShow = true;
                                InternalAd internalAd = new InternalAd.Builder()
                                        .withSlotId(internalAdConfig.getSlotId())
                                        .withChannel(AlriTraChannel.ADMOB)
                                        .withNetworkName("UNKNOWN")
                                        .build();
                                listener.onInternalBannerImpression(internalAd);
                            }
                        }

                        @Override
                        public void onAdOpened() {
                            // Opened is only logged; the listener has no matching event.
                            SDKLog.i("Third SDK AdMob banner onAdOpened");
                            super.onAdOpened();
                        }
                    });
                    SDKLog.i("Third SDK AdMob banner call Load()");
                    adView.loadAd(adRequest);
                }
            });
        } else {
            // With no activity, failure 40204 is reported on the calling thread. The flags,
            // mActivity and any existing banner view stay as they were.
            SDKLog.i("Third SDK AdMob banner call Load() but activity is null");
            InternalAd internalAd = new InternalAd.Builder()
                    .withSlotId(internalAdConfig.getSlotId())
                    .withChannel(AlriTraChannel.ADMOB)
                    .withNetworkName("UNKNOWN")
                    .build();
            listener.onInternalBannerLoadFailure(internalAd, "Admob banner failed to load", 40204);
        }
    }

    /**
     * Hiding destroys the AdView rather than making it invisible, so showing a banner again needs
     * a new bannerLoad. The field keeps the destroyed view, which the next load or
     * onActivityDestroy destroys again.
     */
    public void bannerHide() {
        SDKLog.i("Third SDK AdMob bannerHide");
        // With no stored activity, hiding does nothing even when a view exists, because destroy
        // must run on the UI thread of an activity.
        if (mActivity != null && adView != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adView.destroy();
                }
            });
        }
    }

    /**
     * Interstitial loads pass through the same random test. The error branch reports 400003, and
     * the other branches go on with the slot and listener from this call.
     */
    public void interstitialLoad(Activity activity, AdConfig interstitialConfig, InternalAdConfig internalAdConfig, InternalInterstitialListener listener) {
        ADBoxRandomTest.randomTest(new ADBoxRandomTest.ADBoxRandomTestListener() {
            @Override
            public void onNormal() {
                SDKLog.i("Third SDK AdMob ADBoxRandomTest >> load interstitial");
                normal_interstitialLoad(activity, internalAdConfig, listener);
            }

            @Override
            public void onError() {
                SDKLog.i("Third SDK AdMob ADBoxRandomTest >> load interstitial error");
                InternalAd internalAd = new InternalAd.Builder()
                        .withSlotId(internalAdConfig.getSlotId())
                        .withChannel(AlriTraChannel.ADMOB)
                        .withNetworkName("UNKNOWN")
                        .build();
                listener.onInternalInterstitialLoadFailure(internalAd, "Random test load interstitial failed.", 400003);
            }

            @Override
            public void onTimeout() {
                SDKLog.i("Third SDK AdMob ADBoxRandomTest >> load interstitial time out");
                normal_interstitialLoad(activity, internalAdConfig, listener);
            }
        });
    }

    /**
     * Stores the listener and slot for interstitialShow, then loads on the UI thread. Load
     * callbacks and full-screen events go to the listener captured here, not to the field.
     */
    private void normal_interstitialLoad(Activity activity, InternalAdConfig internalAdConfig, InternalInterstitialListener listener) {
        if (activity != null) {
            // These are saved before the load finishes, so a show that comes while loading reports
            // not ready to this load's listener.
            interstitialListener = listener;
            interstitialSlotId = internalAdConfig.getSlotId();
            mActivity = activity;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    SDKLog.i("Third SDK AdMob interstitial call Load()");
                    InterstitialAd.load(activity, internalAdConfig.getSlotId(), adRequest, new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd ad) {
                            super.onAdLoaded(ad);
                            // The ad is kept only after a successful load. It is cleared on its
                            // own dismiss or show failure, so each loaded ad is shown at most once;
                            // after that, interstitialShow reports 40202 until a new load
                            // succeeds. A newer ad loaded meanwhile is kept.
                            interstitialAd = ad;
                            SDKLog.i("Third SDK AdMob interstitial onAdLoaded");
                            // A new callback is attached to each ad and captures this load's
                            // listener and slot. Events from an older ad still shown therefore go
                            // to the load that produced it.
                            ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    super.onAdDismissedFullScreenContent();
                                    SDKLog.i("Third SDK AdMob interstitial onAdDismissedFullScreenContent");
                                    InternalAd internalAd = new InternalAd.Builder()
                                            .withSlotId(internalAdConfig.getSlotId())
                                            .withChannel(AlriTraChannel.ADMOB)
                                            .withNetworkName("UNKNOWN")
                                            .build();
                                    // Close is reported before the field is cleared, so a listener
                                    // that loads again from this callback finds the old ad gone
                                    // only after it returns.
                                    listener.onInternalInterstitialClosed(internalAd);
                                    if (interstitialAd == ad) {
                                        interstitialAd = null;
                                    }
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    super.onAdFailedToShowFullScreenContent(adError);
                                    SDKLog.i("Third SDK AdMob interstitial onAdFailedToShowFullScreenContent");
                                    // No listener event is sent on a failed show; the ad is only
                                    // dropped, so the next interstitialShow reports 40202 unless a
                                    // new load succeeds.
                                    if (interstitialAd == ad) {
                                        interstitialAd = null;
                                    }
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    super.onAdShowedFullScreenContent();
                                    SDKLog.i("Third SDK AdMob interstitial onAdShowedFullScreenContent");
                                    InternalAd internalAd = new InternalAd.Builder()
                                            .withSlotId(internalAdConfig.getSlotId())
                                            .withChannel(AlriTraChannel.ADMOB)
                                            .withNetworkName("UNKNOWN")
                                            .build();
                                    listener.onInternalInterstitialDisplayStarted(internalAd);
                                }

                                @Override
                                public void onAdImpression() {
                                    // Impressions are only logged; display start is reported from
                                    // onAdShowedFullScreenContent instead.
                                    super.onAdImpression();
                                    SDKLog.i("Third SDK AdMob interstitial onAdImpression");
                                }

                                @Override
                                public void onAdClicked() {
                                    super.onAdClicked();
                                    SDKLog.i("Third SDK AdMob interstitial onAdClicked");
                                    InternalAd internalAd = new InternalAd.Builder()
                                            .withSlotId(internalAdConfig.getSlotId())
                                            .withChannel(AlriTraChannel.ADMOB)
                                            .withNetworkName("UNKNOWN")
                                            .build();
                                    listener.onInternalInterstitialClicked(internalAd);
                                }
                            });
                            InternalAd internalAd = new InternalAd.Builder()
                                    .withSlotId(internalAdConfig.getSlotId())
                                    .withChannel(AlriTraChannel.ADMOB)
                                    .withNetworkName("UNKNOWN")
                                    .build();
                            // Success is reported after the content callback is attached, so a
                            // caller that shows at once from this callback still gets display and
                            // close events.
                            listener.onInternalInterstitialLoadSuccess(internalAd);
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError e) {
                            super.onAdFailedToLoad(e);
                            SDKLog.i("Third SDK AdMob interstitial onAdFailedToLoad: " + e.toString());
                            InternalAd internalAd = new InternalAd.Builder()
                                    .withSlotId(internalAdConfig.getSlotId())
                                    .withChannel(AlriTraChannel.ADMOB)
                                    .withNetworkName("UNKNOWN")
                                    .build();
                            // A failed load leaves interstitialAd unchanged, so an ad from an
                            // earlier successful load can still be shown.
                            listener.onInternalInterstitialLoadFailure(internalAd, e.getMessage(), e.getCode());
                        }
                    });
                }
            });
        } else {
            // With no activity, failure 40205 is reported and the stored listener and slot keep
            // values from the last load that had an activity.
            SDKLog.i("Third SDK AdMob interstitial call Load() but activity is null");
            InternalAd internalAd = new InternalAd.Builder()
                    .withSlotId(internalAdConfig.getSlotId())
                    .withChannel(AlriTraChannel.ADMOB)
                    .withNetworkName("UNKNOWN")
                    .build();
            listener.onInternalInterstitialLoadFailure(internalAd, "Admob interstitial failed to load", 40205);
        }
    }

    /**
     * Shows the stored ad on the UI thread of mActivity. Without an ad or activity, it reports
     * 40202 to the last load's listener.
     */
    public void interstitialShow() {
        // Both values are checked on the calling thread, but show reads interstitialAd again later
        // on the UI thread.
        if (mActivity != null && interstitialAd != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SDKLog.i("Third SDK AdMob interstitial call Show()");
                    interstitialAd.show(mActivity);
                }
            });

        } else if (interstitialListener != null) {
            // This is reached only if an earlier load stored a listener. If no load ever had an
            // activity, the call does nothing and reports nothing.
            SDKLog.i("Third SDK AdMob interstitial not load(No Ready)");
            InternalAd internalAd = new InternalAd.Builder()
                    .withSlotId(interstitialSlotId)
                    .withChannel(AlriTraChannel.ADMOB)
                    .withNetworkName("UNKNOWN")
                    .build();
            interstitialListener.onInternalInterstitialDisplayError(internalAd, "Admob interstitial not load(No Ready)", 40202);

        }
    }

    /**
     * Rewarded loads pass through the same random test. The error branch reports 400004 and does
     * not change rewardedVideosSlotId or AdmobAdMap.
     */
    public void rewardedVideoLoad(Activity activity, AdConfig rewardedVideoConfig, InternalAdConfig internalAdConfig, InternalRewardedVideosListener listener) {
        ADBoxRandomTest.randomTest(new ADBoxRandomTest.ADBoxRandomTestListener() {
            @Override
            public void onNormal() {
                SDKLog.i("Third SDK AdMob ADBoxRandomTest >> load rewardedVideo");
                normal_rewardedVideoLoad(activity, internalAdConfig, listener);
            }

            @Override
            public void onError() {
                SDKLog.i("Third SDK AdMob ADBoxRandomTest >> load rewardedVideo error");
                InternalAd internalAd = new InternalAd.Builder()
                        .withSlotId(internalAdConfig.getSlotId())
                        .withChannel(AlriTraChannel.ADMOB)
                        .withNetworkName("UNKNOWN")
                        .build();
                listener.onInternalRewardedVideoLoadFailure(internalAd, "Random test load rewardedVideo failed.", 400004);
            }

            @Override
            public void onTimeout() {
                SDKLog.i("Third SDK AdMob ADBoxRandomTest >> load rewardedVideo time out");
                normal_rewardedVideoLoad(activity, internalAdConfig, listener);
            }
        });
    }

    /**
     * Results are stored per slot in AdmobAdMap rather than in fields, while rewardedVideosSlotId
     * remembers only the latest requested slot for rewardedVideoShow.
     */
    private void normal_rewardedVideoLoad(Activity activity, InternalAdConfig internalAdConfig, InternalRewardedVideosListener listener) {
        if (activity != null) {
            // The slot is set when the request starts, not when it succeeds. After loading slot A
            // and then slot B, a show looks only at B, even if B fails and A holds a ready ad.
            rewardedVideosSlotId = internalAdConfig.getSlotId();
            mActivity = activity;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
                        @Override
                        public void onAdLoaded(RewardedAd rewardedAd) {
                            super.onAdLoaded(rewardedAd);
                            // Rewarded callbacks capture this call's slot and listener, so
                            // overlapping loads for different slots each fill their own entry.
                            SDKLog.i("Third SDK AdMob rewarded onAdLoaded " + internalAdConfig.getSlotId());

                            //set admap
                            AdmobAdMap.getInstance().setRewardedVideosListener(internalAdConfig.getSlotId(), listener);
                            // The ad is stored after the listener, so by the time success is
                            // reported the slot has both entries. A second success for the same
                            // slot replaces both.
                            AdmobAdMap.getInstance().setRewardedVideoAd(internalAdConfig.getSlotId(), rewardedAd);

                            InternalAd internalAd = new InternalAd.Builder()
                                    .withSlotId(internalAdConfig.getSlotId())
                                    .withChannel(AlriTraChannel.ADMOB)
                                    .withNetworkName("UNKNOWN")
                                    .build();
                            // Success is reported only after the map is updated, so a show started
                            // from this callback finds the ad.
                            listener.onInternalRewardedVideoLoadSuccess(internalAd);
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                            SDKLog.i("Third SDK AdMob rewarded onAdFailedToLoad " + internalAdConfig.getSlotId() + ", error: " + loadAdError.toString());
                            InternalAd internalAd = new InternalAd.Builder()
                                    .withSlotId(internalAdConfig.getSlotId())
                                    .withChannel(AlriTraChannel.ADMOB)
                                    .withNetworkName("UNKNOWN")
                                    .build();
                            listener.onInternalRewardedVideoLoadFailure(internalAd, loadAdError.getMessage(), loadAdError.getCode());
                            // On failure, only the ad entry for the slot is cleared, and only
                            // after the failure is reported. The listener of the slot's earlier
                            // load stays, so a show for the slot reports not ready (40203) to it.
                            AdmobAdMap.getInstance().setRewardedVideoAd(internalAdConfig.getSlotId(), null);
                        }
                    };

                    AdRequest adRequest = new AdRequest.Builder().build();
                    SDKLog.i("Third SDK AdMob rewarded call Load() " + internalAdConfig.getSlotId());
                    // RewardedAd.load runs on the UI thread, and its callback decides the slot's
                    // map entries.
                    RewardedAd.load(activity, internalAdConfig.getSlotId(), adRequest, adLoadCallback);
                }
            });
        } else {
            // With no activity, failure 40206 is reported. rewardedVideosSlotId and the map keep
            // their earlier values.
            SDKLog.i("Third SDK AdMob rewarded call Load() but activity is null");
            InternalAd internalAd = new InternalAd.Builder()
                    .withSlotId(internalAdConfig.getSlotId())
                    .withChannel(AlriTraChannel.ADMOB)
                    .withNetworkName("UNKNOWN")
                    .build();
            listener.onInternalRewardedVideoLoadFailure(internalAd, "Admob rewardedVideo failed to load", 40206);
        }
    }

    /**
     * Looks up the ad and listener for the last requested slot and shows the ad on mActivity's UI
     * thread. If nothing is ready, it reports 40203 when the slot still has a listener.
     */
    public void rewardedVideoShow() {
        // The play slot is stored in the singleton before the lookup. The full-screen callbacks
        // read it later both to tag events and to find which entries to clear.
        AdmobAdMap.getInstance().setRewardedVideoPlaySlotId(rewardedVideosSlotId);
        RewardedAd rewardedAd = AdmobAdMap.getInstance().getRewardedVideoAd(rewardedVideosSlotId);
        // The listener is read once here and captured by every callback below, so clearing the map
        // later does not stop this show's events.
        InternalRewardedVideosListener listener = AdmobAdMap.getInstance().getRewardedVideosListener(rewardedVideosSlotId);
        // The checks run on the calling thread; the ad and listener used on the UI thread are the
        // values read here.
        if (mActivity != null && rewardedAd != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SDKLog.i("Third SDK AdMob rewarded call Show() " + AdmobAdMap.getInstance().getRewardedVideoPlaySlotId());

                    // Setting the callback on each show replaces any callback from an earlier show
                    // of the same ad.
                    rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdShowedFullScreenContent() {
                            super.onAdShowedFullScreenContent();
                            SDKLog.i("Third SDK AdMob rewarded onAdShowedFullScreenContent " + AdmobAdMap.getInstance().getRewardedVideoPlaySlotId());
                            InternalAd internalAd = new InternalAd.Builder()
                                    .withSlotId(AdmobAdMap.getInstance().getRewardedVideoPlaySlotId())
                                    .withChannel(AlriTraChannel.ADMOB)
                                    .withNetworkName("UNKNOWN")
                                    .build();
                            // Display start uses the play slot, which the latest rewardedVideoShow
                            // may have moved to another slot while this ad is open.
                            listener.onInternalRewardedVideoDisplayStarted(internalAd);
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent();
                            SDKLog.i("Third SDK AdMob rewarded onAdDismissedFullScreenContent " + AdmobAdMap.getInstance().getRewardedVideoPlaySlotId());
                            InternalAd internalAd = new InternalAd.Builder()
                                    .withSlotId(AdmobAdMap.getInstance().getRewardedVideoPlaySlotId())
                                    .withChannel(AlriTraChannel.ADMOB)
                                    .withNetworkName("UNKNOWN")
                                    .build();
                            // Close is reported before the map entries and play slot are cleared,
                            // so the listener still sees the slot while it handles the close.
                            listener.onInternalRewardedVideoClosed(internalAd);
                            // clear the played slot before forgetting which slot was played,
                            // unless a newer load of the slot has replaced the played ad
                            if (AdmobAdMap.getInstance().getRewardedVideoAd(AdmobAdMap.getInstance().getRewardedVideoPlaySlotId()) == rewardedAd) {
                                AdmobAdMap.getInstance().setRewardedVideosListener(AdmobAdMap.getInstance().getRewardedVideoPlaySlotId(), null);
                                AdmobAdMap.getInstance().setRewardedVideoAd(AdmobAdMap.getInstance().getRewardedVideoPlaySlotId(), null);
                            }
                            // With the play slot reset to null, any later event from this ad would
                            // carry a null slot id.
                            AdmobAdMap.getInstance().setRewardedVideoPlaySlotId(null);
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            super.onAdFailedToShowFullScreenContent(adError);
                            SDKLog.i("Third SDK AdMob rewarded onRewardedAdFailedToShow " + AdmobAdMap.getInstance().getRewardedVideoPlaySlotId() + ", error: " + adError.toString());
                            InternalAd internalAd = new InternalAd.Builder()
                                    .withSlotId(AdmobAdMap.getInstance().getRewardedVideoPlaySlotId())
                                    .withChannel(AlriTraChannel.ADMOB)
                                    .withNetworkName("UNKNOWN")
                                    .build();
                            // A failed show clears the slot the same way a close does, so a new
                            // load is needed before this slot can show again.
                            listener.onInternalRewardedVideoDisplayError(internalAd, adError.getMessage(), adError.getCode());
                            // clear the played slot before forgetting which slot was played,
                            // unless a newer load of the slot has replaced the played ad
                            if (AdmobAdMap.getInstance().getRewardedVideoAd(AdmobAdMap.getInstance().getRewardedVideoPlaySlotId()) == rewardedAd) {
                                AdmobAdMap.getInstance().setRewardedVideosListener(AdmobAdMap.getInstance().getRewardedVideoPlaySlotId(), null);
                                AdmobAdMap.getInstance().setRewardedVideoAd(AdmobAdMap.getInstance().getRewardedVideoPlaySlotId(), null);
                            }
                            AdmobAdMap.getInstance().setRewardedVideoPlaySlotId(null);
                        }

                        @Override
                        public void onAdImpression() {
                            super.onAdImpression();
                            // Impressions are only logged; no listener event matches them.
                            SDKLog.i("Third SDK AdMob rewarded onAdImpression " + AdmobAdMap.getInstance().getRewardedVideoPlaySlotId());
                        }

                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                            // Clicks on rewarded ads are logged but not forwarded to the listener.
                            SDKLog.i("Third SDK AdMob rewarded onAdClicked " + AdmobAdMap.getInstance().getRewardedVideoPlaySlotId());
                        }
                    });

                    // Showing with a reward listener is the only place where completion and reward
                    // are reported.
                    rewardedAd.show(mActivity, new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(RewardItem rewardItem) {
                            SDKLog.i("Third SDK AdMob rewarded onUserEarnedReward " + AdmobAdMap.getInstance().getRewardedVideoPlaySlotId());
                            InternalAd internalAd = new InternalAd.Builder()
                                    .withSlotId(AdmobAdMap.getInstance().getRewardedVideoPlaySlotId())
                                    .withChannel(AlriTraChannel.ADMOB)
                                    .withNetworkName("UNKNOWN")
                                    .build();
                            // Completion and reward are both sent from the reward callback,
                            // completion first. A user who closes early gets neither, only the
                            // close event.
                            listener.onInternalRewardedVideoDisplayCompleted(internalAd);
                            listener.onInternalRewardedVideoRewarded(internalAd);
                        }
                    });
                }
            });
        } else if (listener != null) {
            // This runs when the slot's ad is gone but its listener remains, as after a failed
            // load. After a finished show clears both entries, nothing is reported.
            SDKLog.i("Third SDK AdMob rewardedVideos not load(No Ready)");
            InternalAd internalAd = new InternalAd.Builder()
                    .withSlotId(rewardedVideosSlotId)
                    .withChannel(AlriTraChannel.ADMOB)
                    .withNetworkName("UNKNOWN")
                    .build();
            listener.onInternalRewardedVideoDisplayError(internalAd, "Admob rewardedVideos not load(No Ready)", 40203);
        }
    }


    /**
     * Splash is not supported. Failure 400006 is reported at once on the calling thread, without a
     * random test or any SDK call.
     */
    public void splashLoad(Activity activity, AdConfig splashConfig, InternalAdConfig internalAdConfig, InternalSplashListener listener) {
        SDKLog.i("Third SDK AdMob splash error: not support adtype");
        InternalAd internalAd = new InternalAd.Builder()
                .withSlotId(internalAdConfig.getSlotId())
                .withChannel(AlriTraChannel.ADMOB)
                .withNetworkName("UNKNOWN")
                .build();
        listener.onInternalSplashError(internalAd, "No support Ad type.", 400006);
    }

    /**
     * Native feed is not supported either. It reports the same 400006 code right away through the
     * native feed listener.
     */
    public void nativeFeedLoad(Activity activity, AdConfig nativeConfig, InternalAdConfig internalAdConfig, InternalNativeFeedListener listener) {
        SDKLog.i("Third SDK AdMob nativeFeed error: not support adtype");
        InternalAd internalAd = new InternalAd.Builder()
                .withSlotId(internalAdConfig.getSlotId())
                .withChannel(AlriTraChannel.ADMOB)
                .withNetworkName("UNKNOWN")
                .build();
        listener.onInternalNativeFeedLoadFailure(internalAd, "No support Ad type.", 400006);
    }
}
