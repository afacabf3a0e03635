/*
 * Adapts the Vungle SDK to this ad layer's internal listener callbacks for SDK init, banners,
 * interstitials and rewarded videos, and answers splash and native feed requests with an
 * unsupported-type failure. Each public load or init entry first runs ADBoxRandomTest.randomTest:
 * onNormal and onTimeout both continue to the matching normal_ method, while onError fails at once
 * with a 4000xx code. The normal_ methods check Vungle.isInitialized and a non-null activity, post
 * the SDK call to the UI thread, and turn each SDK callback into an InternalAd for channel VUNGLE
 * plus a call on the caller's listener. Interstitial and rewarded listeners are stored in
 * VungleAdsMap under their slot id, so show callbacks, which carry only a placement id, reach the
 * listener the load registered. A show call therefore needs an earlier load that set mActivity and
 * the slot id field. The banner path keeps its view, wrapper layout and two one-shot flags in
 * fields and rebuilds the wrapper on every successful load.
 */
package com.ads.tuyooads.third;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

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
import com.vungle.warren.BannerAdConfig;
import com.vungle.warren.Banners;
import com.vungle.warren.InitCallback;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.VungleBanner;
import com.vungle.warren.error.VungleException;

/**
 * One instance holds the state for one banner, the most recent interstitial slot and the most
 * recent rewarded slot. All of its SDK and view work runs in runOnUiThread blocks, while the flag
 * resets and slot id writes in the normal_ methods happen on the calling thread before the block
 * is posted.
 */
public class VungleAds {
    /** 视频相关参数 */
    private String rewardedVideosSlotId;
    /**
     * Slot id of the most recent interstitial load that passed the init and activity checks;
     * interstitialShow plays and reports on this id only, so a newer load for a different slot
     * replaces the one that will be shown.
     */
    private String interstitialSlotId;

    /** Banner 相关参数 */
    private VungleBanner vungleBanner;
    /**
     * Wrapper returned to the listener on banner load success. deleteLayout empties it and
     * detaches it from its parent before a replacement is built, so at most one wrapper from this
     * instance stays attached.
     */
    private RelativeLayout bannerFrameLayout;
    /**
     * One-shot guards for the current banner load. isBannerLoad lets only the first of onAdLoad or
     * onError report a load result, and isBannerShow lets only the first onAdViewed report an
     * impression. normal_bannerLoad resets both to false before each new request.
     */
    private boolean isBannerLoad,isBannerShow;
    /**
     * Activity from the most recent interstitial, rewarded or banner load. Both show methods post
     * their playAd calls to its UI thread and report "not ready" instead when it is still null.
     * addRootView also uses it as the context for the wrapper.
     */
    private Activity mActivity;

    /**
     * Only logs; the Vungle SDK is set up in initSdk, not when the activity is created.
     */
    public void onActivityCreate(Activity activity) {
        SDKLog.i("Third SDK Vungle onActivityCreate");
    }


    /**
     * Ends the banner ad if one exists but leaves its views attached and keeps the field set.
     * bannerHide is the path that also removes the views.
     */
    public void onActivityDestroy(Activity activity) {
        SDKLog.i("Third SDK Vungle onActivityDestroy");
        if(vungleBanner!=null){
            vungleBanner.finishAd();
        }
    }


    /**
     * Entry point for SDK init. The random test decides whether init is attempted at all: an error
     * result reports failure code 400001 without touching Vungle, and a timeout is handled the
     * same way as a normal result.
     */
    public void initSdk(ProviderConfig config, ThirdSDKManager.HInitListener listener) {

       ADBoxRandomTest.randomTest(new ADBoxRandomTest.ADBoxRandomTestListener() {
           @Override
           public void onNormal() {
               SDKLog.i("Third SDK Vungle ADBoxRandomTest >> init");
               normal_initSdk(config,listener);
           }

           @Override
           public void onError() {
               SDKLog.i("Third SDK Vungle ADBoxRandomTest >> init error");
               listener.onInitializationFailed(400001, "Random test init failed.", AlriTraChannel.VUNGLE);
           }

           @Override
           public void onTimeout() {
               SDKLog.i("Third SDK Vungle ADBoxRandomTest >> init time out");
               normal_initSdk(config,listener);
           }
       });
    }

    /**
     * Runs the real Vungle init. The listener hears the outcome either asynchronously through
     * InitCallback or synchronously through the catch block, both with code 41301 on failure.
     */
    private void normal_initSdk(ProviderConfig config, ThirdSDKManager.HInitListener listener){
        try {
            //设置渠道和渠道适配器版本号
            AlriTraChannel.VUNGLE.setSDKVersion(VungleConstant.SDK_VERSION);
            AlriTraChannel.VUNGLE.setAdapterVersion(VungleConstant.ADAPTER_VERSION);
            SDKLog.i("Third SDK Vungle init call Init()");
            // Uses the activity's application context rather than the activity itself. The config
            // must carry an activity; if getActivity returns null, the resulting exception falls
            // into the catch below and is reported as an init failure.
            Vungle.init(config.getAppId(), config.getActivity().getApplicationContext(), new InitCallback() {
                @Override
                public void onSuccess() {
                    SDKLog.i("Third SDK Vungle InitCallback - onSuccess");
                    listener.onInitializationSuccess(AlriTraChannel.VUNGLE);
                }

                @Override
                public void onError(final VungleException exception) {
                    SDKLog.i("Third SDK Vungle InitCallback - onError: " + exception.getLocalizedMessage());
                    listener.onInitializationFailed(41301, exception.getLocalizedMessage(), AlriTraChannel.VUNGLE);
                }

                // Auto-cached placements are only logged. Loads still go through the explicit
                // loadAd and loadBanner calls below.
                @Override
                public void onAutoCacheAdAvailable(final String placementId) {
                    SDKLog.i("Third SDK Vungle InitCallback - onAutoCacheAdAvailable: " + placementId);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            SDKLog.i("Third SDK Vungle init failed");
            listener.onInitializationFailed(41301, e.getMessage(), AlriTraChannel.VUNGLE);
        }
    }


    /**
     * Banner entry point, gated by the same random test as init. An error result fails with 400002
     * using the configured slot id, and a timeout still loads normally.
     */
    public void bannerLoad(Activity activity, AdConfig config, InternalAdConfig internalAdConfig, InternalBannerListener listener) {
        ADBoxRandomTest.randomTest(new ADBoxRandomTest.ADBoxRandomTestListener() {
            @Override
            public void onNormal() {
                SDKLog.i("Third SDK Vungle ADBoxRandomTest >> load banner");
                normal_bannerLoad(activity,config,internalAdConfig,listener);
            }

            @Override
            public void onError() {
                SDKLog.i("Third SDK Vungle ADBoxRandomTest >> load banner error");
                InternalAd internalAd = new InternalAd.Builder().withSlotId(internalAdConfig.getSlotId()).withChannel(AlriTraChannel.VUNGLE).withNetworkName("UNKNOWN").build();
                listener.onInternalBannerLoadFailure(internalAd,"Random test load banner failed.",400002);
            }

            @Override
            public void onTimeout() {
                SDKLog.i("Third SDK Vungle ADBoxRandomTest >> load banner time out");
                normal_bannerLoad(activity,config,internalAdConfig,listener);
            }
        });
    }

    /**
     * Loads a 320x50 Vungle banner and, on success, hands the listener a wrapper view to attach.
     * Failures use 41313 when the SDK is not initialized, 41314 when the activity is null or the
     * loaded ad cannot be played, and the SDK's own code when the load itself errors.
     */
    private void normal_bannerLoad(Activity activity, AdConfig config, InternalAdConfig internalAdConfig, InternalBannerListener listener) {
        // The banner interval from the config is logged only; no refresh timer is started here.
        SDKLog.i("Third SDK Vungle banner interval time: " + config.getBannerIntervalTime());
        if(Vungle.isInitialized()){
            if (activity != null) {
                this.mActivity = activity;
                // Resets the one-shot flags for this request so the callbacks of the new load can
                // report again. A late callback from a previous request, arriving after this
                // reset, could still consume the flag.
                isBannerLoad = false;
                isBannerShow = false;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Ends any banner left from an earlier load before requesting a new one.
                        // Its views are removed later, in deleteLayout, once the new ad is ready.
                        if(vungleBanner!=null){
                            SDKLog.i("Third SDK Vungle banner call finishAd()");
                            vungleBanner.finishAd();
                        }
                        // The same slot id and BANNER size are used here, in canPlayAd and in
                        // getBanner, so the ad that was loaded is the one that gets built.
                        Banners.loadBanner(internalAdConfig.getSlotId(), new BannerAdConfig(com.vungle.warren.AdConfig.AdSize.BANNER), new LoadAdCallback() {
                            @Override
                            public void onAdLoad(final String placementReferenceId) {
                                SDKLog.i("Third SDK Vungle banner onAdLoad: " + placementReferenceId);
                                // Only the first load result per request is reported. If onError
                                // already fired for this request, a later onAdLoad is ignored, and
                                // the other way round.
                                if (!isBannerLoad) {
                                    isBannerLoad = true;
                                    // A loaded banner may still be unplayable; in that case the
                                    // else branch reports a load failure with 41314 instead of
                                    // building a view.
                                    if (Banners.canPlayAd(internalAdConfig.getSlotId(), com.vungle.warren.AdConfig.AdSize.BANNER)) {
                                        //删除老的广告视图
                                        deleteLayout(vungleBanner,bannerFrameLayout);
                                        vungleBanner = Banners.getBanner(internalAdConfig.getSlotId(), new BannerAdConfig(com.vungle.warren.AdConfig.AdSize.BANNER), new PlayAdCallback() {
                                            @Override
                                            public void creativeId(String creativeId) {
                                                SDKLog.i("Third SDK Vungle banner onAdLoad - creativeId: " + creativeId);
                                            }
                                            @Override
                                            public void onAdStart(final String placementReferenceId) {
                                                SDKLog.i("Third SDK Vungle banner onAdLoad - onAdStart: " + placementReferenceId);
                                            }
                                            @Override
                                            public void onAdViewed(final String placementReferenceId) {
                                                SDKLog.i("Third SDK Vungle banner onAdLoad - onAdViewed: " + placementReferenceId);
                                                // Reports at most one impression per load, because
                                                // onAdViewed may fire more than once for the same
                                                // banner. The next normal_bannerLoad resets the
                                                // flag.
                                                if (!isBannerShow){
                                                    isBannerShow = true;
                                                    //展示回调
                                                    InternalAd internalAd = new InternalAd.Builder().withSlotId(placementReferenceId).withChannel(AlriTraChannel.VUNGLE).withNetworkName("UNKNOWN").build();
                                                    listener.onInternalBannerImpression(internalAd);
                                                }
                                            }
                                            @Override
                                            public void onAdEnd(final String placementReferenceId) {
                                                // Every onAdEnd is passed on as a banner-closed
                                                // event, with the slot id that the SDK supplies.
                                                SDKLog.i("Third SDK Vungle banner onAdLoad - onAdEnd: " + placementReferenceId);
                                                //关闭回调
                                                InternalAd internalAd = new InternalAd.Builder().withSlotId(placementReferenceId).withChannel(AlriTraChannel.VUNGLE).withNetworkName("UNKNOWN").build();
                                                listener.onInternalBannerClosed(internalAd);
                                            }
                                            // The three-argument onAdEnd overload is left empty,
                                            // so closing is reported only once, through the
                                            // single-argument overload above.
                                            @Override
                                            @Deprecated
                                            public void onAdEnd(final String placementReferenceId, final boolean wasSuccessfulView, final boolean wasCallToActionClicked) {
                                            }
                                            // Banners grant no reward, so this callback is only
                                            // logged.
                                            @Override
                                            public void onAdRewarded(final String placementReferenceId) {
                                                SDKLog.i("Third SDK Vungle banner onAdLoad - onAdRewarded: " + placementReferenceId);
                                            }
                                            @Override
                                            public void onAdLeftApplication(final String placementReferenceId) {
                                                SDKLog.i("Third SDK Vungle banner onAdLoad - onAdLeftApplication: " + placementReferenceId);
                                            }
                                            @Override
                                            public void onAdClick(final String placementReferenceId) {
                                                SDKLog.i("Third SDK Vungle banner onAdLoad - onAdClick: " + placementReferenceId);
                                                //点击回调
                                                InternalAd internalAd = new InternalAd.Builder().withSlotId(placementReferenceId).withChannel(AlriTraChannel.VUNGLE).withNetworkName("UNKNOWN").build();
                                                listener.onInternalBannerClicked(internalAd);
                                            }
                                            @Override
                                            public void onError(final String placementReferenceId, final VungleException e) {
                                                // Errors after the banner has been built are
                                                // reported as impression failures, separate from
                                                // load failures. isBannerLoad is already true here
                                                // and does not gate this path.
                                                SDKLog.i("Third SDK Vungle banner onAdLoad - onError: " + placementReferenceId + ", message: " + e.getLocalizedMessage()+ ", code: " + e.getExceptionCode());
                                                //展示出错回调
                                                InternalAd internalAd = new InternalAd.Builder().withSlotId(placementReferenceId).withChannel(AlriTraChannel.VUNGLE).withNetworkName("UNKNOWN").build();
                                                listener.onInternalBannerImpressionFailure(internalAd, e.getLocalizedMessage(), e.getExceptionCode());
                                            }
                                        });
                                        // Wraps the banner in a fixed 320x50 dp layout. For
                                        // example, at density 2.0 the size becomes 640x100 px. The
                                        // listener receives this wrapper, not the raw
                                        // VungleBanner.
                                        bannerFrameLayout = addRootView(activity,vungleBanner, dip2px(activity, 320), dip2px(activity, 50));

                                        //加载成功回调
                                        InternalAd internalAd = new InternalAd.Builder().withSlotId(placementReferenceId).withChannel(AlriTraChannel.VUNGLE).withNetworkName("UNKNOWN").build();
                                        // Success is reported only after the view is built and
                                        // wrapped, so the listener can attach bannerFrameLayout
                                        // right away.
                                        listener.onInternalBannerLoadSuccess(internalAd, bannerFrameLayout);

                                    }else{
                                        //加载失败回调-广告不可播放
                                        InternalAd internalAd = new InternalAd.Builder().withSlotId(placementReferenceId).withChannel(AlriTraChannel.VUNGLE).withNetworkName("UNKNOWN").build();
                                        listener.onInternalBannerLoadFailure(internalAd, "Vungle banner failed to load", 41314);
                                    }
                                }

                            }
                            @Override
                            public void onError(final String placementReferenceId, final VungleException exception) {
                                SDKLog.i("Third SDK Vungle banner onError: " + placementReferenceId+ ", message: " + exception.getLocalizedMessage()+ ", code: " + exception.getExceptionCode());
                                // The guard stops an error that arrives after a successful
                                // onAdLoad from sending a second result. The failure uses the
                                // configured slot id, not the placement id from the callback.
                                if (!isBannerLoad) {
                                    isBannerLoad = true;
                                    //加载失败回调-广告加载失败
                                    InternalAd internalAd = new InternalAd.Builder().withSlotId(internalAdConfig.getSlotId()).withChannel(AlriTraChannel.VUNGLE).withNetworkName("UNKNOWN").build();
                                    listener.onInternalBannerLoadFailure(internalAd, exception.getLocalizedMessage(), exception.getExceptionCode());
                                }
                            }
                        });
                    }
                });
            } else {
                SDKLog.i("Third SDK Vungle banner call Load() but activity is null");
                InternalAd internalAd = new InternalAd.Builder().withSlotId(internalAdConfig.getSlotId()).withChannel(AlriTraChannel.VUNGLE).withNetworkName("UNKNOWN").build();
                listener.onInternalBannerLoadFailure(internalAd, "Vungle banner failed to load", 41314);
            }
        }else{
            SDKLog.i("Third SDK Vungle banner error: not init sdk");
            InternalAd internalAd = new InternalAd.Builder().withSlotId(internalAdConfig.getSlotId()).withChannel(AlriTraChannel.VUNGLE).withNetworkName("UNKNOWN").build();
            listener.onInternalBannerLoadFailure(internalAd, "Vungle banner load but not init", 41313);
        }

    }


    /**
     * Ends the current banner and takes both its view and its wrapper out of the hierarchy. The
     * fields keep their objects, so repeated calls just repeat these steps on the same instances.
     */
    public void bannerHide() {
        SDKLog.i("Third SDK Vungle banner bannerHide");
        if(vungleBanner!=null){
            vungleBanner.finishAd();
        }
        deleteLayout(vungleBanner,bannerFrameLayout);
    }


    /**
     * Interstitial entry point, gated by the random test. An error result fails with 400003, and a
     * timeout continues with the normal load.
     */
    public void interstitialLoad(Activity activity, AdConfig config, final InternalAdConfig internalAdConfig, InternalInterstitialListener listener) {
        ADBoxRandomTest.randomTest(new ADBoxRandomTest.ADBoxRandomTestListener() {
            @Override
            public void onNormal() {
                SDKLog.i("Third SDK Vungle ADBoxRandomTest >> load interstitial");
                normal_interstitialLoad(activity,config,internalAdConfig,listener);
            }

            @Override
            public void onError() {
                SDKLog.i("Third SDK Vungle ADBoxRandomTest >> load interstitial error");
                InternalAd internalAd = new InternalAd.Builder().withSlotId(internalAdConfig.getSlotId()).withChannel(AlriTraChannel.VUNGLE).withNetworkName("UNKNOWN").build();
                listener.onInternalInterstitialLoadFailure(internalAd,"Random test load interstitial failed.",400003);
            }

            @Override
            public void onTimeout() {
                SDKLog.i("Third SDK Vungle ADBoxRandomTest >> load interstitial time out");
                normal_interstitialLoad(activity,config,internalAdConfig,listener);
            }
        });
    }

    /**
     * Loads an interstitial through Vungle.loadAd. The listener is reached only through
     * VungleAdsMap under the slot id, so load and show callbacks for that slot go to whichever
     * listener registered last. Failures use 41303 when the SDK is not initialized and 41302 when
     * the activity is null.
     */
    private void normal_interstitialLoad(Activity activity, AdConfig config, final InternalAdConfig internalAdConfig, InternalInterstitialListener listener) {
        if(Vungle.isInitialized()){
            if(activity!=null){
                this.mActivity = activity;
                // Stored before the UI block runs, so a later interstitialShow plays this slot
                // even while its load is still pending.
                interstitialSlotId = internalAdConfig.getSlotId();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Registering before loadAd makes sure the listener is in the map when the
                        // SDK calls back. A second load for the same slot replaces the earlier
                        // listener.
                        VungleAdsMap.getInstance().setInterstitialListener(internalAdConfig.getSlotId(), listener);
                        SDKLog.i("Third SDK Vungle interstitial call Load()");
                        Vungle.loadAd(internalAdConfig.getSlotId(), new LoadAdCallback() {
                            @Override
                            public void onAdLoad(String s) {
                                SDKLog.i("Third SDK Vungle interstitial onAdLoad: " + s);
                                // The callback's placement id is used as the key, and the listener
                                // is left registered after success so the show callbacks can find
                                // it.
                                if(VungleAdsMap.getInstance().getInterstitialListener(s)!=null){
                                    //加载成功回调
                                    InternalAd internalAd = new InternalAd.Builder().withSlotId(s).withChannel(AlriTraChannel.VUNGLE).withNetworkName("UNKNOWN").build();
                                    VungleAdsMap.getInstance().getInterstitialListener(s).onInternalInterstitialLoadSuccess(internalAd);
                                }
                            }
                            @Override
                            public void onError(String placementReferenceId, VungleException exception) {
                                SDKLog.i("Third SDK Vungle interstitial onError: slotId: "+placementReferenceId+", message: "+exception.getLocalizedMessage()+", code: "+exception.getExceptionCode());
                                if(VungleAdsMap.getInstance().getInterstitialListener(placementReferenceId)!=null){
                                    //加载失败回调
                                    InternalAd internalAd = new InternalAd.Builder().withSlotId(placementReferenceId).withChannel(AlriTraChannel.VUNGLE).withNetworkName("UNKNOWN").build();
                                    VungleAdsMap.getInstance().getInterstitialListener(placementReferenceId).onInternalInterstitialLoadFailure(internalAd, exception.getLocalizedMessage(), exception.getExceptionCode());
                                }
                                //请求结果回调后清空Listener
                                VungleAdsMap.getInstance().setInterstitialListener(placementReferenceId, null);
                            }
                        });
                    }
                });
            }else{
                SDKLog.i("Third SDK Vungle interstitial call Load() but activity is null");
                InternalAd internalAd = new InternalAd.Builder().withSlotId(internalAdConfig.getSlotId()).withChannel(AlriTraChannel.VUNGLE).withNetworkName("UNKNOWN").build();
                listener.onInternalInterstitialLoadFailure(internalAd, "Vungle interstitial failed to load", 41302);
            }
        }else{
            SDKLog.i("Third SDK Vungle interstitial error: not init sdk");
            InternalAd internalAd = new InternalAd.Builder().withSlotId(internalAdConfig.getSlotId()).withChannel(AlriTraChannel.VUNGLE).withNetworkName("UNKNOWN").build();
            listener.onInternalInterstitialLoadFailure(internalAd, "Vungle interstitial load but not init", 41303);
        }
    }


    public void interstitialShow() {
        // Plays only when a load has set mActivity and the SDK reports the slot as ready.
        // Otherwise the else branch reports a display error with 41305 to the registered listener,
        // if any.
        if (mActivity != null && Vungle.canPlayAd(interstitialSlotId)) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SDKLog.i("Third SDK Vungle interstitial call Show()");
                    // Uses a fresh default Vungle AdConfig for each play, unlike the rewarded
                    // path, which passes null.
                    Vungle.playAd(interstitialSlotId, new com.vungle.warren.AdConfig(), new PlayAdCallback() {
                        @Override
                        public void creativeId(String s) {
                            SDKLog.i("Third SDK Vungle interstitial creativeId: " + s);
                        }
                        @Override
                        public void onAdStart(String s) {
                            SDKLog.i("Third SDK Vungle interstitial onAdStart: " + s);
                        }
                        @Override
                        public void onAdViewed(String s) {
                            SDKLog.i("Third SDK Vungle interstitial onAdViewed: " + s);
                            // onAdViewed is reported as display started. Each callback looks up
                            // the listener again by the placement id the SDK supplies.
                            if(VungleAdsMap.getInstance().getInterstitialListener(s)!=null){
                                //视屏展示成功回调
                                InternalAd internalAd = new InternalAd.Builder().withSlotId(s).withChannel(AlriTraChannel.VUNGLE).withNetworkName("UNKNOWN").build();
                                VungleAdsMap.getInstance().getInterstitialListener(s).onInternalInterstitialDisplayStarted(internalAd);
                            }
                        }

                        // Empty, so only the single-argument onAdEnd below reports the close.
                        @Override
                        @Deprecated
                        public void onAdEnd(String s, boolean b, boolean b1) {}

                        @Override
                        public void onAdEnd(String s) {
                            SDKLog.i("Third SDK Vungle interstitial onAdEnd: " + s);
                            if(VungleAdsMap.getInstance().getInterstitialListener(s)!=null){
                                //视屏关闭回调
                                InternalAd internalAd = new InternalAd.Builder().withSlotId(s).withChannel(AlriTraChannel.VUNGLE).withNetworkName("UNKNOWN").build();
                                VungleAdsMap.getInstance().getInterstitialListener(s).onInternalInterstitialClosed(internalAd);
                            }
                            // Clearing after close ends this listener's lifetime; another
                            // interstitialLoad is needed before its callbacks fire again.
                            VungleAdsMap.getInstance().setInterstitialListener(s, null);
                        }
                        @Override
                        public void onAdClick(String s) {
                            SDKLog.i("Third SDK Vungle interstitial onAdClick: " + s);
                            if(VungleAdsMap.getInstance().getInterstitialListener(s)!=null){
                                //视屏点击回调
                                InternalAd internalAd = new InternalAd.Builder().withSlotId(s).withChannel(AlriTraChannel.VUNGLE).withNetworkName("UNKNOWN").build();
                                VungleAdsMap.getInstance().getInterstitialListener(s).onInternalInterstitialClicked(internalAd);
                            }

                        }
                        // Interstitials grant no reward here; the callback is only logged.
                        @Override
                        public void onAdRewarded(String s) {
                            SDKLog.i("Third SDK Vungle interstitial onAdRewarded: " + s);
                        }
                        @Override
                        public void onAdLeftApplication(String s) {
                            SDKLog.i("Third SDK Vungle interstitial onAdLeftApplication: " + s);
                        }
                        @Override
                        public void onError(String s, VungleException e) {
                            SDKLog.i("Third SDK Vungle interstitial onError: slotId: "+s+", message: "+ e.getLocalizedMessage()+", code: "+e.getExceptionCode());
                            if(VungleAdsMap.getInstance().getInterstitialListener(s)!=null) {
                                //播放错误回调
                                InternalAd internalAd = new InternalAd.Builder().withSlotId(s).withChannel(AlriTraChannel.VUNGLE).withNetworkName("UNKNOWN").build();
                                VungleAdsMap.getInstance().getInterstitialListener(s).onInternalInterstitialDisplayError(internalAd, e.getLocalizedMessage(), e.getExceptionCode());
                            }
                            // Cleared after a play error too, so any further callbacks for this
                            // slot find no listener and do nothing.
                            VungleAdsMap.getInstance().setInterstitialListener(s, null);
                        }
                    });
                }
            });
        } else {
            //是否还存在 interstitialListener
            if(VungleAdsMap.getInstance().getInterstitialListener(interstitialSlotId)!=null) {
                SDKLog.i("Third SDK Vungle interstitial not load(No Ready)");
                InternalAd internalAd = new InternalAd.Builder().withSlotId(interstitialSlotId).withChannel(AlriTraChannel.VUNGLE).withNetworkName("UNKNOWN").build();
                VungleAdsMap.getInstance().getInterstitialListener(interstitialSlotId).onInternalInterstitialDisplayError(internalAd, "Vungle interstitial not load(No Ready)", 41305);
            }
            VungleAdsMap.getInstance().setInterstitialListener(interstitialSlotId, null);
        }
    }

    /**
     * Rewarded video entry point, gated by the random test. An error result fails with 400004, and
     * a timeout continues with the normal load.
     */
    public void rewardedVideoLoad(Activity activity, AdConfig config, final InternalAdConfig internalAdConfig, InternalRewardedVideosListener listener) {
        ADBoxRandomTest.randomTest(new ADBoxRandomTest.ADBoxRandomTestListener() {
            @Override
            public void onNormal() {
                SDKLog.i("Third SDK Vungle ADBoxRandomTest >> load rewadedVideo");
                normal_rewardedVideoLoad(activity,config,internalAdConfig,listener);
            }

            @Override
            public void onError() {
                SDKLog.i("Third SDK Vungle ADBoxRandomTest >> load rewadedVideo error");
                InternalAd internalAd = new InternalAd.Builder().withSlotId(internalAdConfig.getSlotId()).withChannel(AlriTraChannel.VUNGLE).withNetworkName("UNKNOWN").build();
                listener.onInternalRewardedVideoLoadFailure(internalAd,"Random test load rewardedVideo failed.",400004);
            }

            @Override
            public void onTimeout() {
                SDKLog.i("Third SDK Vungle ADBoxRandomTest >> load rewadedVideo time out");
                normal_rewardedVideoLoad(activity,config,internalAdConfig,listener);
            }
        });
    }

    /**
     * Same flow as the interstitial load but with the rewarded listener map and the
     * rewardedVideosSlotId field. Failures use 41306 when the SDK is not initialized and 41310
     * when the activity is null.
     */
    private void normal_rewardedVideoLoad(Activity activity, AdConfig config, final InternalAdConfig internalAdConfig, InternalRewardedVideosListener listener) {
        if(Vungle.isInitialized()){
            if(activity!=null){
                this.mActivity = activity;
                // Stored before the UI block runs; rewardedVideoShow plays only this most recent
                // slot.
                rewardedVideosSlotId = internalAdConfig.getSlotId();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Registered before loadAd so that load and later show callbacks for this
                        // slot id find the listener.
                        VungleAdsMap.getInstance().setRewardedVideosListener(internalAdConfig.getSlotId(), listener);
                        SDKLog.i("Third SDK Vungle rewadedVideo call Load()");
                        Vungle.loadAd(internalAdConfig.getSlotId(), new LoadAdCallback() {
                            @Override
                            public void onAdLoad(String s) {
                                SDKLog.i("Third SDK Vungle rewadedVideo onAdLoad: " + s);
                                // After success the listener stays registered so the show
                                // callbacks can reach it.
                                if(VungleAdsMap.getInstance().getRewardedVideosListener(s)!=null) {
                                    //加载成功回调
                                    InternalAd internalAd = new InternalAd.Builder().withSlotId(s).withChannel(AlriTraChannel.VUNGLE).withNetworkName("UNKNOWN").build();
                                    VungleAdsMap.getInstance().getRewardedVideosListener(s).onInternalRewardedVideoLoadSuccess(internalAd);
                                }
                            }
                            @Override
                            public void onError(String placementReferenceId, VungleException exception) {
                                SDKLog.i("Third SDK Vungle rewadedVideo onError: slotId: "+placementReferenceId+", message: "+exception.getLocalizedMessage()+", code: "+exception.getExceptionCode());
                                if(VungleAdsMap.getInstance().getRewardedVideosListener(placementReferenceId)!=null) {
                                    //加载失败回调
                                    InternalAd internalAd = new InternalAd.Builder().withSlotId(placementReferenceId).withChannel(AlriTraChannel.VUNGLE).withNetworkName("UNKNOWN").build();
                                    VungleAdsMap.getInstance().getRewardedVideosListener(placementReferenceId).onInternalRewardedVideoLoadFailure(internalAd,exception.getLocalizedMessage(),  exception.getExceptionCode());
                                }
                                //请求结果回调后清空Listener
                                VungleAdsMap.getInstance().setRewardedVideosListener(placementReferenceId,null);
                            }
                        });
                    }
                });
            }else{
                SDKLog.i("Third SDK Vungle rewadedVideo call Load() but activity is null");
                InternalAd internalAd = new InternalAd.Builder().withSlotId(internalAdConfig.getSlotId()).withChannel(AlriTraChannel.VUNGLE).withNetworkName("UNKNOWN").build();
                listener.onInternalRewardedVideoLoadFailure(internalAd, "Vungle rewardedVideos failed to load", 41310);
            }
        }else{
            SDKLog.i("Third SDK Vungle rewadedVideo error: not init sdk");
            InternalAd internalAd = new InternalAd.Builder().withSlotId(internalAdConfig.getSlotId()).withChannel(AlriTraChannel.VUNGLE).withNetworkName("UNKNOWN").build();
            listener.onInternalRewardedVideoLoadFailure(internalAd, "Vungle rewardedVideos load but not init", 41306);
        }
    }


    public void rewardedVideoShow() {
        // Plays only when a load has set mActivity and the slot is ready; otherwise the else
        // branch reports 41307 and clears the listener.
        if (mActivity != null && Vungle.canPlayAd(rewardedVideosSlotId)) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SDKLog.i("Third SDK Vungle rewadedVideo call Show()");
                    // Passes null as the play config, unlike the interstitial path, which passes a
                    // new default AdConfig.
                    Vungle.playAd(rewardedVideosSlotId, null, new PlayAdCallback() {
                        @Override
                        public void creativeId(String s) {
                            SDKLog.i("Third SDK Vungle rewadedVideo creativeId: " + s);
                        }
                        @Override
                        public void onAdStart(String s) {
                            SDKLog.i("Third SDK Vungle rewadedVideo onAdStart: " + s);
                        }
                        @Override
                        public void onAdViewed(String s) {
                            SDKLog.i("Third SDK Vungle rewadedVideo onAdViewed: " + s);
                            if(VungleAdsMap.getInstance().getRewardedVideosListener(s)!=null) {
                                //视屏展示成功回调
                                InternalAd internalAd = new InternalAd.Builder().withSlotId(s).withChannel(AlriTraChannel.VUNGLE).withNetworkName("UNKNOWN").build();
                                VungleAdsMap.getInstance().getRewardedVideosListener(s).onInternalRewardedVideoDisplayStarted(internalAd);
                            }
                        }
                        @Override
                        public void onAdEnd(String s) {
                            SDKLog.i("Third SDK Vungle rewadedVideo onAdEnd: " + s);
                            if(VungleAdsMap.getInstance().getRewardedVideosListener(s)!=null) {
                                //视屏关闭回调
                                InternalAd internalAd = new InternalAd.Builder().withSlotId(s).withChannel(AlriTraChannel.VUNGLE).withNetworkName("UNKNOWN").build();
                                VungleAdsMap.getInstance().getRewardedVideosListener(s).onInternalRewardedVideoClosed(internalAd);
                            }
                            // Clearing on close means a reward callback that arrives after onAdEnd
                            // would find no listener, so the reward is reported only if the SDK
                            // sends it before the close.
                            VungleAdsMap.getInstance().setRewardedVideosListener(s, null);
                        }
                        // Empty, so only the single-argument onAdEnd above reports the close.
                        @Override
                        @Deprecated
                        public void onAdEnd(String s, boolean b, boolean b1) {
                        }
                        @Override
                        public void onAdClick(String s) {
                            SDKLog.i("Third SDK Vungle rewadedVideo onAdClick: " + s);
                            if(VungleAdsMap.getInstance().getRewardedVideosListener(s)!=null) {
                                //视屏点击回调
                                InternalAd internalAd = new InternalAd.Builder().withSlotId(s).withChannel(AlriTraChannel.VUNGLE).withNetworkName("UNKNOWN").build();
                                VungleAdsMap.getInstance().getRewardedVideosListener(s).onInternalRewardedVideoClicked(internalAd);
                            }
                        }
                        @Override
                        public void onAdRewarded(String s) {
                            SDKLog.i("Third SDK Vungle rewadedVideo onAdRewarded: " + s);
                            // A reward produces two listener calls in a fixed order, display
                            // completed and then rewarded, both with the same InternalAd.
                            if(VungleAdsMap.getInstance().getRewardedVideosListener(s)!=null) {
                                //视屏播放结束回调
                                InternalAd internalAd = new InternalAd.Builder().withSlotId(s).withChannel(AlriTraChannel.VUNGLE).withNetworkName("UNKNOWN").build();
                                VungleAdsMap.getInstance().getRewardedVideosListener(s).onInternalRewardedVideoDisplayCompleted(internalAd);
                                //奖励回调
                                VungleAdsMap.getInstance().getRewardedVideosListener(s).onInternalRewardedVideoRewarded(internalAd);
                            }
                        }
                        @Override
                        public void onAdLeftApplication(String s) {
                            SDKLog.i("Third SDK Vungle rewadedVideo onAdLeftApplication: " + s);
                        }
                        @Override
                        public void onError(String s, VungleException e) {
                            SDKLog.i("Third SDK Vungle rewadedVideo onError: slotId :"+s+", message: "+ e.getLocalizedMessage()+", code: "+e.getExceptionCode());
                            if(VungleAdsMap.getInstance().getRewardedVideosListener(s)!=null) {
                                //播放出错回调
                                InternalAd internalAd = new InternalAd.Builder().withSlotId(s).withChannel(AlriTraChannel.VUNGLE).withNetworkName("UNKNOWN").build();
                                VungleAdsMap.getInstance().getRewardedVideosListener(s).onInternalRewardedVideoDisplayError(internalAd, e.getLocalizedMessage(), e.getExceptionCode());
                            }
                            // Clears after a play error, the same as after a close.
                            VungleAdsMap.getInstance().setRewardedVideosListener(s, null);
                        }
                    });
                }
            });
        } else {
            //是否还存在 rewardedVideoListener
            if(VungleAdsMap.getInstance().getRewardedVideosListener(rewardedVideosSlotId)!=null) {
                SDKLog.i("Third SDK Vungle rewardedVideos not load(No Ready)");
                InternalAd internalAd = new InternalAd.Builder().withSlotId(rewardedVideosSlotId).withChannel(AlriTraChannel.VUNGLE).withNetworkName("UNKNOWN").build();
                VungleAdsMap.getInstance().getRewardedVideosListener(rewardedVideosSlotId).onInternalRewardedVideoDisplayError(internalAd, "Vungle rewardedVideos not load(No Ready)", 41307);
            }
            VungleAdsMap.getInstance().setRewardedVideosListener(rewardedVideosSlotId, null);
        }

    }


    /**
     * Splash ads are not offered for Vungle; every request fails at once with 400006 without
     * calling the SDK.
     */
    public void splashLoad(Activity activity, AdConfig config, InternalAdConfig internalAdConfig, InternalSplashListener listener) {
        SDKLog.i("Third SDK Vungle splash error: not support adtype");
        InternalAd internalAd = new InternalAd.Builder().withSlotId(internalAdConfig.getSlotId()).withChannel(AlriTraChannel.VUNGLE).withNetworkName("UNKNOWN").build();
        listener.onInternalSplashError(internalAd,"No support Ad type.", 400006);
    }

    /**
     * Native feed ads are not offered either; they fail with the same 400006 code and no log line.
     */
    public void nativeFeedLoad(Activity activity, AdConfig config, InternalAdConfig internalAdConfig, InternalNativeFeedListener listener) {
        InternalAd internalAd = new InternalAd.Builder().withSlotId(internalAdConfig.getSlotId()).withChannel(AlriTraChannel.VUNGLE).withNetworkName("UNKNOWN").build();
        listener.onInternalNativeFeedLoadFailure(internalAd, "No support Ad type.",400006);
    }

    /**
     * Converts dp to px with rounding to the nearest pixel. For example, at density 2.0, 320 dp
     * gives 320 * 2.0 + 0.5 = 640.5, which becomes 640, and 50 dp gives 100. Negative input is
     * returned truncated and unscaled, so -1.5 becomes -1.
     */
    public static int dip2px(Context context, float dpValue) {
        if(dpValue >= 0.0F) {
            float scale = context.getResources().getDisplayMetrics().density;
            return (int)(dpValue * scale + 0.5F);
        } else {
            return (int)dpValue;
        }
    }

    /**
     * Wraps the ad view in a transparent RelativeLayout of the given pixel size. A width of zero
     * or less falls back to 300 dp, and a height of zero or less to 250 dp.
     */
    private RelativeLayout addRootView(Activity activity,View view, int width ,int height){
        if(width<=0){
            width = dip2px(activity,300);
        }
        if(height<=0){
            height = dip2px(activity,250);
        }
        // The wrapper's context comes from mActivity, not from the activity argument; both hold
        // the same activity while normal_bannerLoad has set the field for the current request.
        RelativeLayout adViewRootLayout = new RelativeLayout(mActivity);
        // LinearLayout params are set on the wrapper; when it is attached, the parent's own layout
        // logic decides how these params are applied.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width,height);
        adViewRootLayout.setLayoutParams(layoutParams);
        adViewRootLayout.setBackgroundColor(Color.TRANSPARENT);
        adViewRootLayout.addView(view);
        return adViewRootLayout;
    }

    /**
     * Detaches the banner from its parent and then the wrapper from its own parent. Either
     * argument may be null. The banner's parent is cast to RelativeLayout, which matches the
     * wrapper that addRootView creates.
     */
    private void deleteLayout(View bannerView ,RelativeLayout adViewRootLayout){
        if (bannerView!= null) {
            if (bannerView.getParent() != null) {
                SDKLog.i("remove view from the parent");
                RelativeLayout parent = (RelativeLayout)bannerView.getParent();
                parent.removeView(bannerView);
            }
        }

        if(adViewRootLayout != null){
            // Emptying the wrapper before detaching it also frees any child still inside it, even
            // when the banner was not found through its parent above.
            if(adViewRootLayout.getChildCount() > 0){
                SDKLog.i("remove allViews from the parent");
                adViewRootLayout.removeAllViews();
            }
            // The wrapper's parent is whatever view the listener attached it to, so it is handled
            // as a general ViewGroup.
            if (adViewRootLayout.getParent() != null) {
                SDKLog.i("remove frameLayout from the parent");
                ViewGroup parent = (ViewGroup)adViewRootLayout.getParent();
                parent.removeView(adViewRootLayout);
            }
        }
    }


}
