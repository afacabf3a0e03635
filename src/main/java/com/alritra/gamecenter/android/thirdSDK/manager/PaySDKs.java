/*
 * Singleton SDKRegistry of pay adapters, keyed by pay type rather than by provider name, as
 * GooglePlaySDK registers with GooglePlay.payType.
 */
package com.alritra.gamecenter.android.thirdSDK.manager;

import com.alritra.gamecenter.android.thirdSDK.SDKPay;

/**
 * The pay adapters by the pay type that PayReq.payType carries (googleiab.v3).
 */
public class PaySDKs extends SDKRegistry<SDKPay> {
    private static final PaySDKs INS = new PaySDKs();

    public static PaySDKs get() {
        return INS;
    }
}
