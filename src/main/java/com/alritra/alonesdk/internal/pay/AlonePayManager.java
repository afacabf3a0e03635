/*
 * payNew hands the request to the pay adapter that PaySDKs holds for its payType and returns that
 * adapter's Observable untouched. consume builds the consume call from the request's fields
 * itself, posts it through ApiHelper and parses the answer as a Result of ConsumeInfo. Unlike the
 * login calls, consume adds no device id or token.
 */
package com.alritra.alonesdk.internal.pay;

import com.alritra.alonesdk.internal.config.Configs;
import com.alritra.alonesdk.internal.data.info.ConsumeInfo;
import com.alritra.alonesdk.internal.data.server.ApiHelper;
import com.alritra.alonesdk.internal.data.server.Result;
import com.alritra.alonesdk.internal.exception.PayError;
import com.alritra.alonesdk.internal.login.AloneLoginStatus;
import com.alritra.alonesdk.pay.PayReq;
import com.alritra.gamecenter.android.thirdSDK.SDKPay;
import com.alritra.gamecenter.android.thirdSDK.manager.PaySDKs;

import java.util.HashMap;

import rx.Observable;

/**
 * Pays through the pay adapter registered for the request's pay type, and consumes diamonds on the
 * server.
 */
public class AlonePayManager {
    private static final AlonePayManager INS = new AlonePayManager();

    public static AlonePayManager get() {
        return INS;
    }

    /** A pay type without a pay adapter answers a PayError. */
    public Observable<PayResult> payNew(PayReq payReq) {
        SDKPay sdk = PaySDKs.get().find(payReq.payType);
        return sdk == null ? Observable.error(new PayError("no pay sdk for " + payReq.payType)) : sdk.thirdSDKPay(payReq);
    }

    public Observable<Result<ConsumeInfo>> consume(PayReq payReq) {
        HashMap<String, String> params = new HashMap<>();
        if (payReq.extras != null) {
            // Extras go in first, so the fixed fields below overwrite any same-named extra.
            params.putAll(payReq.extras);
        }
        params.put("appId", Configs.pkg().getAppId());
        params.put("clientId", Configs.pkg().getClientId());
        // A null or empty userId falls back to the logged-in user, which is "" when nobody is
        // logged in.
        params.put("userId", payReq.userId == null || payReq.userId.isEmpty() ? AloneLoginStatus.get().getUid() : payReq.userId);
        params.put("prodId", payReq.prodId);
        params.put("prodCount", payReq.prodCount);
        params.put("payType", payReq.payType);
        params.put("cpOrderId", payReq.cpOrderId);
        return ApiHelper.get().getString(Configs.pkg().getServer() + "open/v5/pay/consume", params, true)
                .map(s -> Result.fromJson(s, ConsumeInfo.class));
    }
}
