/*
 * Drives the login flows over the adapter registries (LoginSDKs, ExitSDKs, ExtendSDKs) and the
 * server calls in AloneLoginReqManager. A fresh login runs getIdentity, then loginByIdentity,
 * where the adapter supplies a TokenInfo that loginByTokenAndSync posts; autoLogin and
 * switchAccount skip the adapter and rebuild a TokenInfo from a stored record. Only
 * loginByTokenAndSync writes AloneLoginStatus and AloneLoginDataManager, so every successful login
 * ends there, and later posts carry the new user's id and token. logoutAccount clears both, after
 * which posts go out without a user.
 */
package com.alritra.alonesdk.internal.login;

import android.content.Context;
import android.text.TextUtils;

import com.alritra.alonesdk.Callback;
import com.alritra.alonesdk.Response;
import com.alritra.alonesdk.RspCode;
import com.alritra.alonesdk.internal.data.info.AvatarInfo;
import com.alritra.alonesdk.internal.data.info.LoginInfo;
import com.alritra.alonesdk.internal.data.info.TokenInfo;
import com.alritra.alonesdk.internal.data.info.UserListInfo;
import com.alritra.alonesdk.internal.data.local.AloneLoginDataWrapper;
import com.alritra.alonesdk.internal.data.server.Result;
import com.alritra.alonesdk.internal.exception.LoginError;
import com.alritra.alonesdk.login.IdentityInfo;
import com.alritra.gamecenter.android.thirdSDK.SDKExit;
import com.alritra.gamecenter.android.thirdSDK.SDKExtend;
import com.alritra.gamecenter.android.thirdSDK.SDKLogin;
import com.alritra.gamecenter.android.thirdSDK.manager.ExitSDKs;
import com.alritra.gamecenter.android.thirdSDK.manager.ExtendSDKs;
import com.alritra.gamecenter.android.thirdSDK.manager.LoginSDKs;
import com.alritra.gamesdk.util.SDKLog;

import java.util.HashMap;

import rx.Observable;

/**
 * Login: the identity from the login adapter of the type, the token for it (the adapter asks the
 * server), then the login with the token, which records the user as logged in and keeps the local
 * record. Logout tells the adapters and the server and ends both.
 */
public class AloneLoginManager {
    private static final AloneLoginManager INS = new AloneLoginManager();

    public static AloneLoginManager get() {
        return INS;
    }

    private AloneLoginReqManager req() {
        return AloneLoginReqManager.get();
    }

    public Observable<IdentityInfo> getIdentity(String type, HashMap<String, String> extras) {
        // An unregistered type gives an error Observable, not a thrown exception, so callers see
        // it in onError.
        SDKLogin sdk = LoginSDKs.get().find(type);
        return sdk == null ? Observable.error(new LoginError("no login sdk for " + type)) : sdk.getIdentity(type, extras);
    }

    /**
     * context is not read; switchThirdAccount passes null.
     */
    public Observable<Result<LoginInfo>> loginByIdentity(Context context, IdentityInfo identity) {
        SDKLogin sdk = LoginSDKs.get().find(identity.type);
        if (sdk == null) {
            return Observable.error(new LoginError("no login sdk for " + identity.type));
        }
        // A copy, so the adapter and the token get their own map; a null ids map becomes an empty
        // one.
        HashMap<String, String> extras = identity.ids == null ? new HashMap<>() : new HashMap<>(identity.ids);
        return sdk.getToken(identity, extras).flatMap(r -> {
            // A missing or failed token answer becomes a Result carrying that answer's code and
            // info (code 1 and empty info when there is no answer), and no login post is made.
            if (r == null || !r.isOk() || r.getData() == null) {
                return Observable.just(new Result<LoginInfo>(r == null ? 1 : r.getCode(), r == null ? "" : r.getInfo(), null));
            }
            TokenInfo token = r.getData();
            // The identity's type replaces whatever the adapter set, since loginByTokenAndSync
            // sends it as loginType and stores it in the record.
            token.type = identity.type;
            token.extras = extras;
            return loginByTokenAndSync(token);
        });
    }

    /** Logs in with the token; an ok answer makes the user the current login and keeps its record. */
    public Observable<Result<LoginInfo>> loginByTokenAndSync(TokenInfo tokenInfo) {
        // Extras are copied first so userId, token and loginType overwrite any same-named entries
        // the adapter supplied.
        HashMap<String, String> params = tokenInfo.extras == null ? new HashMap<>() : new HashMap<>(tokenInfo.extras);
        params.put("userId", String.valueOf(tokenInfo.userId));
        params.put("token", tokenInfo.token);
        params.put("loginType", tokenInfo.type);
        // userId and token are set already, so post's putIfAbsent keeps them rather than the
        // logged-in user's.
        return req().post("open/v5/user/loginByToken", params, LoginInfo.class).map(result -> {
            // A failed answer passes through unchanged and leaves the login status and records as
            // they were.
            if (result.isOk() && result.getData() != null) {
                LoginInfo info = result.getData();
                AloneLoginStatus.get().setLogin(info);
                // The record keeps the token answer's userPwd when it has one, else the login's
                // token; tokenOf later sends that one value as both token and password.
                AloneLoginDataManager.get().save(new AloneLoginDataWrapper(tokenInfo.type, String.valueOf(info.userId),
                        TextUtils.isEmpty(tokenInfo.userPwd) ? info.token : tokenInfo.userPwd));
            }
            return result;
        });
    }

    /** Logs in again as the current local record. */
    public Observable<LoginInfo> autoLogin() {
        // Only the current record counts; after logoutAccount it is gone and this fails with a
        // LoginError.
        AloneLoginDataWrapper record = AloneLoginDataManager.get().current();
        if (record == null) {
            return Observable.error(new LoginError("no local login"));
        }
        // Unlike the other flows, a failed Result becomes an error carrying the server's info, and
        // success yields only the LoginInfo.
        return loginByTokenAndSync(tokenOf(record)).flatMap(r -> r.isOk() && r.getData() != null
                ? Observable.just(r.getData()) : Observable.error(new LoginError(r.getInfo())));
    }

    private TokenInfo tokenOf(AloneLoginDataWrapper record) {
        TokenInfo token = new TokenInfo();
        // An id that is not a decimal int throws NumberFormatException here, on the caller's
        // thread, before any Observable exists.
        token.userId = Integer.parseInt(record.getId());
        // Sent as both token and password; being non-empty, userPwd makes the re-saved record keep
        // this value rather than the fresh token.
        token.token = record.getPwd();
        token.userPwd = record.getPwd();
        token.type = record.getType();
        return token;
    }

    /** Binds the identity to the user named in its extras ("userId"), else to the current user. */
    public Observable<Result<LoginInfo>> bindSns(String type, IdentityInfo identity) {
        // snsParams supplies snsType, snsId and the identity's ids.
        HashMap<String, String> params = req().snsParams(identity);
        params.put("loginType", type);
        // Without a userId in extras, post fills in the logged-in user's id and token.
        if (identity.extras != null && !TextUtils.isEmpty(identity.extras.get("userId"))) {
            params.put("userId", identity.extras.get("userId"));
        }
        return req().post("open/v5/user/bindSns", params, LoginInfo.class);
    }

    public Observable<Result<LoginInfo>> switchAccount(String uid) {
        AloneLoginDataWrapper record = AloneLoginDataManager.get().find(uid);
        return record == null ? Observable.error(new LoginError("no local login for " + uid)) : loginByTokenAndSync(tokenOf(record));
    }

    public Observable<Result<LoginInfo>> switchThirdAccount(String type, HashMap<String, String> extras) {
        // Runs the full adapter flow for the new type; a success replaces the current login.
        return getIdentity(type, extras).flatMap(identity -> loginByIdentity(null, identity));
    }

    public Observable<Result<LoginInfo>> updateAvatar(String avatar, boolean upload) {
        HashMap<String, String> params = new HashMap<>();
        params.put("avatar", avatar);
        // Sent as the text "true" or "false".
        params.put("upload", String.valueOf(upload));
        return req().post("open/v5/user/setAvatar", params, LoginInfo.class);
    }

    public Observable<Result<LoginInfo>> setUserInfo(String userId, HashMap<String, String> info) {
        HashMap<String, String> params = info == null ? new HashMap<>() : new HashMap<>(info);
        // Put after the copied info, so it wins over a userId key inside info, and post won't
        // replace it with the logged-in user's.
        params.put("userId", userId);
        return req().post("open/v5/user/setUserInfo", params, LoginInfo.class);
    }

    public Observable<Result<UserListInfo>> refreshUserInfo() {
        return req().post("open/v5/user/userList", new HashMap<>(), UserListInfo.class);
    }

    /**
     * context is not read.
     */
    public Observable<Result<Void>> getLocaleLanguage(Context context, String locale) {
        HashMap<String, String> params = new HashMap<>();
        params.put("locale", locale);
        return req().post("open/v5/user/getLocaleLanguage", params, Void.class);
    }

    public Observable<Result<AvatarInfo>> setLocaleUserInfo(Context context, String lang, HashMap<String, String> info) {
        HashMap<String, String> params = info == null ? new HashMap<>() : new HashMap<>(info);
        params.put("lang", lang);
        // Same endpoint as setUserInfo, but parsed as AvatarInfo and with no explicit userId, so
        // post adds the logged-in user's.
        return req().post("open/v5/user/setUserInfo", params, AvatarInfo.class);
    }

    public Observable<Result<Void>> getLanguageContent(String lang) {
        HashMap<String, String> params = new HashMap<>();
        params.put("lang", lang);
        return req().post("open/v5/user/getLanguageContent", params, Void.class);
    }

    /** Tells the login adapters and the server; the user is no longer logged in. */
    public void logoutAccount(String uid) {
        // Every exit adapter is told, whatever the login state; uid is not read.
        for (SDKExit sdk : ExitSDKs.get().all()) {
            sdk.logoutAccount();
        }
        // The server is told only while a user is logged in, because post then adds that user's id
        // and token; the answer is only logged.
        if (AloneLoginStatus.get().isLogin()) {
            req().post("open/v5/user/logout", new HashMap<>(), Void.class)
                    .subscribe(r -> SDKLog.i("logout " + r), e -> SDKLog.e("logout", e));
        }
        // Local state is cleared at once, without waiting for the server; post already copied the
        // id and token into its params, so clearing here does not strip them.
        AloneLoginStatus.get().clear();
        AloneLoginDataManager.get().clearCurrent();
    }

    /**
     * data is not read; every exit adapter gets exitGame.
     */
    public void exitGame(String data) {
        for (SDKExit sdk : ExitSDKs.get().all()) {
            sdk.exitGame();
        }
    }

    public void thirdExtend(String type, String data) {
        thirdExtendWithCallback(type, data, null);
    }

    /** Hands the command to the adapter registered under type; with none, the callback gets 1. */
    public void thirdExtendWithCallback(String type, String data, Callback<String> callback) {
        SDKExtend sdk = ExtendSDKs.get().find(type);
        if (sdk != null) {
            // The adapter decides whether and when to call back; callback is null when called from
            // thirdExtend.
            sdk.command(data, callback);
        } else if (callback != null) {
            // The Response holds RspCode.FAILED, a message naming the type, and empty data.
            callback.call(1, Response.fromData(RspCode.FAILED, "no sdk for " + type, ""));
        }
    }
}
