/*
 * Singleton registry whose extra regist overload keys each adapter by its class name, so one
 * adapter class holds at most one entry.
 */
package com.alritra.gamecenter.android.thirdSDK.manager;

import com.alritra.gamecenter.android.thirdSDK.SDKLife;

/**
 * The adapters told of pause, resume and activity results; they register without a name.
 */
public class LifeSDKs extends SDKRegistry<SDKLife> {
    private static final LifeSDKs INS = new LifeSDKs();

    public static LifeSDKs get() {
        return INS;
    }

    public void regist(SDKLife sdk) {
        regist(sdk.getClass().getName(), sdk);
    }
}
