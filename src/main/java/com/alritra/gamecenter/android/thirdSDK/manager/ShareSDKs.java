/*
 * Singleton SDKRegistry of share adapters; VkSDK registers here as "vk".
 */
package com.alritra.gamecenter.android.thirdSDK.manager;

import com.alritra.gamecenter.android.thirdSDK.SDKShare;

/**
 * The share adapters by share type.
 */
public class ShareSDKs extends SDKRegistry<SDKShare> {
    private static final ShareSDKs INS = new ShareSDKs();

    public static ShareSDKs get() {
        return INS;
    }
}
