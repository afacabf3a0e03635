/*
 * Process-wide singleton registry of destroy listeners keyed by provider name; all of its
 * behaviour comes from SDKRegistry.
 */
package com.alritra.gamecenter.android.thirdSDK.manager;

import com.alritra.gamecenter.android.thirdSDK.SDKDestroy;

/**
 * The adapters told when the activity is destroyed.
 */
public class DestroySDKs extends SDKRegistry<SDKDestroy> {
    private static final DestroySDKs INS = new DestroySDKs();

    public static DestroySDKs get() {
        return INS;
    }
}
