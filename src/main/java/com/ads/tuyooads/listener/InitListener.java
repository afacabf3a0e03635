/*
 * The four result callbacks of init: general init and splash-channel init each have a success
 * method and a failure method.
 */
package com.ads.tuyooads.listener;

/**
 * Result of TYAdSdk.init, called on ThirdSDKManager's worker thread.
 */
public interface InitListener {
    void onInitializationSuccess();

    void onInitializationFailed();

    void onSplashChannelInitializationSuccess();

    void onSplashChannelInitializationFailed();
}
