/*
 * Singleton SDKRegistry of login adapters; its names() list is what SDKAPI.getRegistLoginTypes
 * returns.
 */
package com.alritra.gamecenter.android.thirdSDK.manager;

import com.alritra.gamecenter.android.thirdSDK.SDKLogin;

/**
 * The login adapters by login type (guest, facebook, google, vk).
 */
public class LoginSDKs extends SDKRegistry<SDKLogin> {
    private static final LoginSDKs INS = new LoginSDKs();

    public static LoginSDKs get() {
        return INS;
    }
}
