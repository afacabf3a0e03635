/*
 * Both steps are asynchronous Observables, and getToken takes the IdentityInfo that getIdentity
 * emitted. Extras carries extra named string parameters into each step.
 */
package com.alritra.gamecenter.android.thirdSDK;

import com.alritra.alonesdk.internal.data.info.TokenInfo;
import com.alritra.alonesdk.internal.data.server.Result;
import com.alritra.alonesdk.login.IdentityInfo;

import java.util.HashMap;

import rx.Observable;

/**
 * 第三方登录插件接口: the identity on the provider, then the token for it from the server.
 */
public interface SDKLogin extends SDK {
    Observable<IdentityInfo> getIdentity(String channel, HashMap<String, String> extras);

    Observable<Result<TokenInfo>> getToken(IdentityInfo identityInfo, HashMap<String, String> extras);
}
