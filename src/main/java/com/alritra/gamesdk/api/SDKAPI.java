/*
 * Game-facing front over AloneSdk. The lifecycle methods forward to its application and activity
 * injectors, init and updateServer configure it, and the account, pay and share methods turn
 * AloneApi responses into the game's callbacks. A login is getSnsInfo followed by loginBySnsInfo,
 * chained by loginByType. loginByType also remembers the callback, so that logout(true) can report
 * to it later. failCode and payCode map response codes. Share events from EventBus become
 * ShareData sent through shareUrl.
 */
package com.alritra.gamesdk.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.alritra.alonesdk.AloneApi;
import com.alritra.alonesdk.AloneSdk;
import com.alritra.alonesdk.Response;
import com.alritra.alonesdk.RspCode;
import com.alritra.alonesdk.internal.config.Configs;
import com.alritra.alonesdk.internal.data.info.LoginInfo;
import com.alritra.alonesdk.internal.event.ShareData;
import com.alritra.alonesdk.internal.login.AloneLoginStatus;
import com.alritra.alonesdk.login.IdentityInfo;
import com.alritra.alonesdk.pay.PayReq;
import com.alritra.gamecenter.android.thirdSDK.manager.LoginSDKs;
import com.alritra.gamesdk.event.EventBus;
import com.alritra.gamesdk.event.data.FacebookShareData;
import com.alritra.gamesdk.event.data.PayEventData;
import com.alritra.gamesdk.event.data.VkShareData;
import com.alritra.gamesdk.pay.model.PayType;
import com.alritra.gamesdk.util.SDKLog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The game's account and pay SDK: lifecycle, init and the account, share and pay calls over
 * AloneSdk. It takes the login type names that the scripts send (hwGuest, hwFacebook, hwGoogle,
 * hwvk, and guest, facebook, google, vk) and uses the plain ones. Login callbacks answer 0 with
 * {"result":{code 0 and the user's fields}}, -1 for a cancel, 1 with the message for a failure,
 * 3 for a logout.
 */
public class SDKAPI {
    private static final SDKAPI INS = new SDKAPI();
    /** The texts with which the providers report a cancelled sign-in. */
    private static final List<String> CANCEL_MSGS = Arrays.asList("登录取消", "取消授权");
    /**
     * Holds only the most recent loginByType callback; calling loginBySnsInfo or bindBySnsId
     * directly does not replace it.
     */
    private SDKCallBack.Login loginCallback;

    private SDKAPI() {
        // Both share events are subscribed when the singleton is built, that is, when the SDKAPI
        // class is first initialised. Each handler casts its payload, so a payload of another type
        // throws ClassCastException there.
        EventBus.subscribe("VK_SHARE_ENTITY", data -> shareVk((VkShareData) data));
        EventBus.subscribe("FB_SHARE_ENTITY", data -> shareFacebook((FacebookShareData) data));
    }

    public static SDKAPI getIns() {
        return INS;
    }

    private static AloneApi api() {
        return AloneSdk.getAloneApi();
    }

    public void onApplicationCreate(Application app) {
        AloneSdk.getAppInjector().onCreate(app);
    }

    public void onAttachBaseContext(Context base, Application app) {
        AloneSdk.getAppInjector().attachBaseContext(base, app);
    }

    public void onConfigurationChanged(Configuration configuration) {
        AloneSdk.getAppInjector().onConfigurationChanged(configuration);
    }

    public void onActivityCreate(Activity activity) {
        AloneSdk.getActInjector().onCreate(activity, null);
    }

    public void onActivityResume(Activity activity) {
        AloneSdk.getActInjector().onResume(activity);
    }

    /** Nothing in the SDK takes a new intent. */
    public void onNewIntent(Intent intent) {
    }

    /** Points the SDK at the game and at loginUrl; safe to repeat. */
    public void init(Activity activity, int gameId, String clientId, String loginUrl) {
        // gameId becomes the app id as decimal text, e.g. 1001 becomes "1001".
        AloneSdk.getConfigs().setAppId(String.valueOf(gameId));
        AloneSdk.getConfigs().setClientId(clientId);
        updateServer(loginUrl);
    }

    /** This version has no light mode to switch. */
    public void lightModeEnable() {
        SDKLog.i("lightModeEnable");
    }

    public void getDeviceId(SDKCallBack.DeviceInfo callback) {
        callback.onOriginalDeviceID(Configs.device().getOriginalDeviceId());
    }

    /** The server address; the SDK appends its paths to it, so it ends in "/". */
    public void updateServer(String url) {
        // Example: "api" becomes "api/", "api/" stays as it is, and null passes through unchanged.
        AloneSdk.getConfigs().setServer(url == null || url.endsWith("/") ? url : url + "/");
    }

    /** The plain login type of a script's name. */
    public static String plainLoginType(String type) {
        // Any other name, including the plain ones and null, comes back unchanged, so both naming
        // styles reach AloneApi as plain types.
        if ("hwGuest".equals(type)) return "guest";
        if ("hwFacebook".equals(type)) return "facebook";
        if ("hwGoogle".equals(type)) return "google";
        if ("hwvk".equals(type)) return "vk";
        return type;
    }

    /** The identity on the login type, then the login with it. */
    public void loginByType(String loginType, SDKCallBack.Login callback) {
        // The callback is stored before the login starts, so a logout(true) during a pending login
        // still reaches it.
        loginCallback = callback;
        // Only a successful identity goes on to the login; a cancel or failure code from
        // getSnsInfo goes to the game as it is, with its message.
        getSnsInfo(loginType, (code, sns, msg) -> {
            if (code == SDKCallBack.CODE_SUCCESS) {
                loginBySnsInfo(sns, callback);
            } else {
                callback.callback(code, msg);
            }
        });
    }

    public void getSnsInfo(String loginType, SDKCallBack<IdentityInfo> callback) {
        // Success needs both GET_IDENTITY_OK and non-null data. Otherwise failCode picks cancel
        // when the message is one of CANCEL_MSGS, and failure if not. The data is passed on even
        // on failure.
        api().getIdentity(plainLoginType(loginType), new HashMap<>(), (status, response) ->
                callback.call(response.code == RspCode.GET_IDENTITY_OK && response.data != null ? SDKCallBack.CODE_SUCCESS : failCode(response),
                        response.data, response.msg));
    }

    /** Answers 0 with {"code":0} when the identity has no account yet, {"code":1} when it has one. */
    public void checkSnsInfo(IdentityInfo sns, SDKCallBack.Base1 callback) {
        api().checkIdentity(sns, (status, response) -> {
            // response.data is read as a Boolean; any other value, null included, counts as no
            // account and gives code 0.
            if (response.code == RspCode.CHECK_IDENTITY_OK) {
                JsonObject msg = new JsonObject();
                msg.addProperty("code", Boolean.TRUE.equals(response.data) ? 1 : 0);
                msg.addProperty("info", response.msg);
                callback.callback(SDKCallBack.CODE_SUCCESS, msg.toString());
            } else {
                callback.callback(SDKCallBack.CODE_FAILED, response.msg);
            }
        });
    }

    /** Binds the identity to the game's user userId. */
    public void bindBySnsId(IdentityInfo sns, String userId, SDKCallBack.Login callback) {
        // The caller's IdentityInfo is changed in place: userId is added to its extras, and the
        // map is created when absent.
        if (sns.extras == null) {
            sns.extras = new HashMap<>();
        }
        sns.extras.put("userId", userId);
        // Success needs BIND_SNS_OK and a LoginInfo, which loginJson wraps just as it does for a
        // normal login.
        api().bindSns(sns.type, sns, (status, response) -> {
            if (response.code == RspCode.BIND_SNS_OK && response.data != null) {
                callback.callback(SDKCallBack.Login.LOGIN_CODE_SUCCESS, loginJson(response.data));
            } else {
                callback.callback(SDKCallBack.Login.LOGIN_CODE_FAILED, response.msg);
            }
        });
    }

    public void loginBySnsInfo(IdentityInfo sns, SDKCallBack.Login callback) {
        api().loginByIdentity(Configs.ctx(), sns, (status, response) -> {
            if (response.code == RspCode.SUCCESS && response.data != null) {
                callback.callback(SDKCallBack.Login.LOGIN_CODE_SUCCESS, loginJson(response.data));
            } else {
                callback.callback(failCode(response), response.msg);
            }
        });
    }

    private static int failCode(Response<?> response) {
        // Matching is on the exact message text; any other message, and a null one, gives the
        // failure code.
        return CANCEL_MSGS.contains(response.msg) ? SDKCallBack.Login.LOGIN_CODE_CANCEL : SDKCallBack.Login.LOGIN_CODE_FAILED;
    }

    private static String loginJson(LoginInfo info) {
        // Gson writes the LoginInfo fields into the inner object, and code 0 is then added beside
        // them, replacing any field that is also named code.
        JsonObject result = new Gson().toJsonTree(info).getAsJsonObject();
        result.addProperty("code", 0);
        JsonObject root = new JsonObject();
        root.add("result", result);
        return root.toString();
    }

    public void logout() {
        logout(false);
    }

    /** Logs the user and the providers out; with tellGame the last login callback gets 3. */
    public void logout(boolean tellGame) {
        // The current uid is read from AloneLoginStatus at call time and passed to AloneApi.
        api().logoutAccount(AloneLoginStatus.get().getUid());
        // The game is told right after the logout request, without waiting for its result; plain
        // logout() never tells it.
        if (tellGame && loginCallback != null) {
            loginCallback.callback(SDKCallBack.Login.LOGIN_CODE_LOGOUT, "");
        }
    }

    public void exit(String data, SDKCallBack.Exit callback) {
        api().exitGame(data);
        callback.callback(SDKCallBack.Exit.EXIT_CODE_DONE);
    }

    /** The login types that have an adapter, in the scripts' names. */
    public List<String> getRegistLoginTypes() {
        // Names come in registration order, which follows BuildConfig.allSdks.
        return LoginSDKs.get().names();
    }

    public void payNew(PayEventData.PayData payData, PayType payType, SDKCallBack.Pay callback) {
        PayReq req = new PayReq();
        // The product fields are copied from the game's request, the pay type comes from
        // payType.paytype, and the user is the current login.
        req.prodId = payData.payReq.prodId;
        req.prodCount = payData.payReq.prodCount;
        req.payType = payType.paytype;
        req.userId = AloneLoginStatus.get().getUid();
        // The game's extras are copied, so adding prodName and gameId never changes the caller's
        // map; a missing map starts empty.
        req.extras = payData.payReq.extra == null ? new HashMap<>() : new HashMap<>(payData.payReq.extra);
        req.extras.put("prodName", payData.payReq.prodName);
        // putIfAbsent keeps a gameId that the game supplied, whereas prodName always overwrites.
        req.extras.putIfAbsent("gameId", Configs.string().getGameId());
        api().pay(req, (status, response) -> callback.callback(payCode(response.code), response.msg));
    }

    private static int payCode(int code) {
        // Only these three codes have their own game codes; every other code, unknown ones
        // included, is a failure. A purchase still in progress on Google Play is reported as a
        // duplicate request.
        switch (code) {
            case RspCode.PAY_SUCCESS:
                return SDKCallBack.Pay.PAY_CODE_SUCCESS;
            case RspCode.PAY_CANCEL:
                return SDKCallBack.Pay.PAY_CODE_CANCEL;
            case RspCode.GOOGLE_PAY_PAYMENT_IN_PROGRESS:
                return SDKCallBack.Pay.PAY_CODE_DUPLICATE_REQUEST;
            default:
                return SDKCallBack.Pay.PAY_CODE_FAILED;
        }
    }

    /** Spends the user's diamonds on the product; the game passes its user id. */
    public void consumeDiamond(String prodId, String prodName, String prodCount, String userId, String extra, SDKCallBack.Pay callback) {
        PayReq req = new PayReq();
        req.prodId = prodId;
        req.prodCount = prodCount;
        // Unlike payNew, the user id comes from the game, no pay type is set, and the extras start
        // fresh with only prodName and extra.
        req.userId = userId;
        req.extras = new HashMap<>();
        req.extras.put("prodName", prodName);
        req.extras.put("extra", extra);
        api().consume(req, (status, response) -> callback.callback(response.code == RspCode.CONSUME_SUCCESS
                ? SDKCallBack.Pay.PAY_CODE_SUCCESS : SDKCallBack.Pay.PAY_CODE_FAILED, response.msg));
    }

    private void shareVk(VkShareData data) {
        ShareData share = new ShareData();
        share.type = "vk";
        share.title = data.getMessage();
        share.extra.put("url", data.getAttachments());
        share.extra.put("friendsOnly", data.getFriendsOnly());
        share.extra.put("fromGroup", data.getFromGroup());
        share.extra.put("ownerId", data.getOwnerId());
        api().shareUrl(share, (status, response) -> {
            // The callback is optional; without one, the result is dropped.
            if (data.getCallback() != null) {
                data.getCallback().callback(response.code == RspCode.SHARE_OK ? SDKCallBack.CODE_SUCCESS : SDKCallBack.CODE_FAILED, response.msg);
            }
        });
    }

    private void shareFacebook(FacebookShareData data) {
        ShareData share = new ShareData();
        share.type = "facebook";
        share.title = data.getMessage();
        // The message serves as both title and description, and the link is read from the channel
        // data as text.
        share.desc = data.getMessage();
        share.extra.put("sharePlatform", "facebook");
        share.extra.put("url", String.valueOf(data.getChannelData(FacebookShareData.FBShareConstants.LINK_URI)));
        api().shareUrl(share, (status, response) -> {
            if (data.getResultCallback() == null) {
                return;
            }
            if (response.code == RspCode.SHARE_OK) {
                data.getResultCallback().onShareSuccess(data);
            } else {
                // On failure, the numeric response code is passed as text together with the
                // message, e.g. a code of 5 is sent as "5".
                data.getResultCallback().onShareFail(data, String.valueOf(response.code), response.msg);
            }
        });
    }
}
