/*
 * Sends the two Google Play requests to the pay server through ApiHelper: the billing-point list
 * and the purchase order. Both add the app and client ids to their parameters through withApp.
 * Both build the address by joining Configs.pkg().getServer() directly to the path, so the server
 * address must end in a slash. The billing list comes back as raw text, while the order reply is
 * parsed into a Result of OrderInfo.
 */
package com.alritra.gamecenter.android.networkUtil;

import com.alritra.alonesdk.internal.config.Configs;
import com.alritra.alonesdk.internal.data.info.OrderInfo;
import com.alritra.alonesdk.internal.data.server.ApiHelper;
import com.alritra.alonesdk.internal.data.server.Result;

import java.util.HashMap;

import rx.Observable;
import rx.functions.Func1;

/**
 * The pay server's Google Play calls: the billing points and the order of a purchase.
 */
public class GooglePayReqManager {
    private static final GooglePayReqManager INS = new GooglePayReqManager();

    public static GooglePayReqManager get() {
        return INS;
    }

    /**
     * Writes appId and clientId into the given map and returns that same map. order passes a copy
     * of extras, so the caller's map is never changed.
     */
    private static HashMap<String, String> withApp(HashMap<String, String> params) {
        params.put("appId", Configs.pkg().getAppId());
        params.put("clientId", Configs.pkg().getClientId());
        return params;
    }

    /**
     * The server's reply as it comes: result.billing_point maps product id to billing point. from
     * is 0 when a pay or a command asks, 3 at start-up.
     */
    public Observable<String> getGoogleBillings(int from) {
        HashMap<String, String> params = new HashMap<>();
        params.put("from", String.valueOf(from));
        params.put("gameId", Configs.string().getGameId());
        return ApiHelper.get().getString(Configs.pkg().getServer() + "open/v5/pay/googleBillings", withApp(params), true);
    }

    /**
     * Verifies a purchase and records its order (extras.action "verify" or "redelivery"); the
     * reply's platformOrderId names the order.
     */
    public Observable<Result<OrderInfo>> order(HashMap<String, String> extras) {
        return ApiHelper.get().getString(Configs.pkg().getServer() + "open/v5/pay/googleOrder",
                withApp(new HashMap<>(extras)), true).map(new Func1<String, Result<OrderInfo>>() {
            @Override
            public Result<OrderInfo> call(String s) {
                return Result.fromJson(s, OrderInfo.class);
            }
        });
    }
}
