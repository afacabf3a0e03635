/*
 * The native feed adapter contract: nativeFeedLoad takes the settings, the slot and a listener
 * that reports only failures, and nativeFeedHide hides the feed.
 */
package com.ads.tuyooads.sdk;

import android.app.Activity;

import com.ads.tuyooads.channel.config.AdConfig;
import com.ads.tuyooads.channel.config.InternalAdConfig;
import com.ads.tuyooads.listener.InternalNativeFeedListener;

public interface SdkNativeFeed extends SDK {
    void nativeFeedLoad(Activity activity, AdConfig adConfig, InternalAdConfig internalAdConfig, InternalNativeFeedListener listener);

    void nativeFeedHide();
}
