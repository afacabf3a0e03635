/*
 * Singleton SDKRegistry keyed by provider name; GooglePlaySDK registers here under
 * AlriTraClientID.googlePlay.
 */
package com.alritra.gamecenter.android.thirdSDK.manager;

import com.alritra.gamecenter.android.thirdSDK.SDKExtend;

/**
 * The adapters that take AloneApi.thirdExtend commands, by name (googleplay).
 */
public class ExtendSDKs extends SDKRegistry<SDKExtend> {
    private static final ExtendSDKs INS = new ExtendSDKs();

    public static ExtendSDKs get() {
        return INS;
    }
}
