/*
 * Abstract base for third-party ad platform adapters, covering banner, interstitial, rewarded,
 * splash and native feed ads. Only initSdk is abstract. The hide, bidding and lifecycle methods
 * are empty no-ops, so a subclass overrides just what its platform supports.
 */
package com.ads.tuyooads.sdk;

import android.app.Application;
import android.content.Context;

import com.ads.tuyooads.channel.config.ProviderConfig;
import com.ads.tuyooads.listener.BannerListener;
import com.ads.tuyooads.model.BiddingRequest;
import com.ads.tuyooads.thirdSDK.ThirdSDKManager;

/**
 * 第三方广告平台封装接口
 */
public abstract class AdSdk implements SdkBanner, SdkInterstitial, SdkRewarded, SdkSplash, SdkNativeFeed {

    /**
     * Takes no arguments and does no work, so any setup belongs in a subclass or its initSdk.
     */
    public AdSdk() {

    }

    /**
     * 获取当前 AdSdk 实例
     */
    public SDK newInstance() {
        // The base returns null, so callers get no SDK object unless a subclass overrides this.
        return null;
    }

    /**
     * 初始化第三方SDK
     *
     * @param config   第三方SDK配置
     * @param listener 初始化结果监听
     */
    public abstract void initSdk(ProviderConfig config, ThirdSDKManager.HInitListener listener);

    /**
     * 隐藏Banner广告
     */
    @Override
    public void bannerHide() {
    }

    /**
     * 显示Banner广告
     *
     * @param listener 广告监听
     */
    @Deprecated
    @Override
    public void bannerShow(BannerListener listener) {
    }

    /**
     * 隐藏插屏广告
     */
    @Override
    public void interstitialHide() {
    }

    /**
     * 隐藏Native广告
     */
    @Override
    public void nativeFeedHide() {

    }

    /**
     * 关闭全屏视频
     */
    @Override
    public void rewardedVideoHide() {
    }

    /**
     * No bidding by default.
     */
    public void biddingRequest(BiddingRequest request) {
    }

    /**
     * Empty by default, so adapters needing no work at application creation can ignore this hook.
     */
    @Override
    public void onApplicationCreate(Application app) {
    }

    /**
     * Empty by default; it receives both the Application and the base Context being attached.
     */
    @Override
    public void onAttachBaseContext(Application app, Context base) {
    }
}
