/*
 * Singleton SDKRegistry of exit adapters, keyed by provider name such as "google" or "vk".
 */
package com.alritra.gamecenter.android.thirdSDK.manager;

import com.alritra.gamecenter.android.thirdSDK.SDKExit;

/**
 * The adapters told of logout and exit.
 */
public class ExitSDKs extends SDKRegistry<SDKExit> {
    private static final ExitSDKs INS = new ExitSDKs();

    public static ExitSDKs get() {
        return INS;
    }
}
