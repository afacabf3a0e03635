/*
 * Builds the parameter maps for the account endpoints and posts them through ApiHelper, turning
 * the answer text into a typed Result with Result.fromJson. snsParams gives the shared provider
 * fields that checkIdentity, getToken4Sns and AloneLoginManager.bindSns start from. post writes
 * into the caller's map, so callers pass a fresh mutable map.
 */
package com.alritra.alonesdk.internal.login;

import com.alritra.alonesdk.Callback;
import com.alritra.alonesdk.internal.config.Configs;
import com.alritra.alonesdk.internal.data.info.CheckInfo;
import com.alritra.alonesdk.internal.data.info.TokenInfo;
import com.alritra.alonesdk.internal.data.server.ApiHelper;
import com.alritra.alonesdk.internal.data.server.Result;
import com.alritra.alonesdk.login.IdentityInfo;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/**
 * The account server's calls. Each posts the app and device ids, and the user's id and token when
 * someone is logged in and the call names no user, to the server that AloneConfig holds.
 */
public class AloneLoginReqManager {
    private static final AloneLoginReqManager INS = new AloneLoginReqManager();

    public static AloneLoginReqManager get() {
        return INS;
    }

    public <T> Observable<Result<T>> post(String path, HashMap<String, String> params, Class<T> clazz) {
        // These three overwrite any same-named keys the caller put in.
        params.put("appId", Configs.pkg().getAppId());
        params.put("clientId", Configs.pkg().getClientId());
        params.put("deviceId", Configs.device().getDeviceId());
        if (AloneLoginStatus.get().isLogin()) {
            // putIfAbsent keeps a caller's own userId or token, so loginByToken or setUserInfo can
            // name another user; params are filled when post is called, not at subscription.
            params.putIfAbsent("userId", AloneLoginStatus.get().getUid());
            params.putIfAbsent("token", AloneLoginStatus.get().getToken());
        }
        // The URL is plain concatenation of the configured server and the path, with nothing added
        // between them.
        return ApiHelper.get().getString(Configs.pkg().getServer() + path, params, true)
                .map(s -> Result.fromJson(s, clazz));
    }

    /** The identity's provider, user id and provider tokens. */
    public HashMap<String, String> snsParams(IdentityInfo identity) {
        HashMap<String, String> params = new HashMap<>();
        if (identity.ids != null) {
            params.putAll(identity.ids);
        }
        // snsType falls back to the login type; both keys are put after ids, so they replace ids'
        // same-named entries.
        params.put("snsType", identity.snsType != null ? identity.snsType : identity.type);
        params.put("snsId", identity.indentity);
        return params;
    }

    public Observable<Result<CheckInfo>> checkIdentity(IdentityInfo identity) {
        return post("open/v5/user/checkSns", snsParams(identity), CheckInfo.class);
    }

    /** The token for a provider's identity; the server creates the user on its first login. */
    public Observable<Result<TokenInfo>> getToken4Sns(IdentityInfo identity, HashMap<String, String> extras) {
        HashMap<String, String> params = snsParams(identity);
        if (extras != null) {
            // Put after the sns fields, so an extra may overwrite snsType or snsId.
            for (Map.Entry<String, String> e : extras.entrySet()) {
                params.put(e.getKey(), e.getValue());
            }
        }
        return post("open/v5/user/snsToken", params, TokenInfo.class);
    }

    /** Nothing in this version ends a login from the server's side, so the callback is never called. */
    public void setGlobalCallback(Callback<String> callback) {
    }
}
