/*
 * Implements the AloneApi entry points as one shared instance. Each call is handed to a login,
 * login-data, pay, share, language, ads or third-party manager. The class subscribes to the rx
 * Observable that comes back and turns each outcome into a Response with an RspCode for the
 * caller's Callback. The int passed to the callback is always 0 or 1. It is 1 for thrown errors
 * and early rejections. In most methods a server-side failure reported through onNext still
 * arrives with 0 and a failure code, so callers must read the code. The identity, token, pay and
 * consume flows build a track id and record start, success and fail events under it through
 * GASDKManager. The identity track id and interface type are written into IdentityInfo.ids, so
 * checkIdentity, loginByIdentity and bindSns reuse the id that getIdentity created when they are
 * given the same object.
 */
package com.alritra.alonesdk.internal;

import android.content.Context;
import android.text.TextUtils;

import com.barton.log.ebarton.EventType;
import com.google.gson.Gson;
import com.alritra.alonesdk.AloneApi;
import com.alritra.alonesdk.AloneSdk;
import com.alritra.alonesdk.Callback;
import com.alritra.alonesdk.Response;
import com.alritra.alonesdk.RspCode;
import com.alritra.alonesdk.TYResultSubscriber;
import com.alritra.alonesdk.TYSubscriber;
import com.alritra.alonesdk.internal.ads.AdsManager;
import com.alritra.alonesdk.internal.data.info.CheckInfo;
import com.alritra.alonesdk.internal.data.info.ConsumeInfo;
import com.alritra.alonesdk.internal.data.info.LoginInfo;
import com.alritra.alonesdk.internal.data.info.TokenInfo;
import com.alritra.alonesdk.internal.data.info.UserListInfo;
import com.alritra.alonesdk.internal.data.server.Result;
import com.alritra.alonesdk.internal.event.ShareData;
import com.alritra.alonesdk.internal.exception.ErrorUtil;
import com.alritra.alonesdk.internal.exception.PayCancel;
import com.alritra.alonesdk.internal.exception.PayFailed;
import com.alritra.alonesdk.internal.exception.PayItemAlreadyOwnedError;
import com.alritra.alonesdk.internal.exception.PayNoBillingPointError;
import com.alritra.alonesdk.internal.exception.PayPurchaseGoogleServiceError;
import com.alritra.alonesdk.internal.exception.PayQueryRepeatError;
import com.alritra.alonesdk.internal.exception.PayQuerySkuFailedError;
import com.alritra.alonesdk.internal.exception.PayQuerySkuGoogleServiceError;
import com.alritra.alonesdk.internal.log.gasdk.GASDKManager;
import com.alritra.gamesdk.log.gasdk.SDKParamsBuilder;
import com.alritra.alonesdk.internal.login.AloneLoginDataManager;
import com.alritra.alonesdk.internal.login.AloneLoginManager;
import com.alritra.alonesdk.internal.login.AloneLoginReqManager;
import com.alritra.alonesdk.internal.login.AloneLoginStatus;
import com.alritra.alonesdk.internal.pay.AlonePayManager;
import com.alritra.alonesdk.internal.pay.AlonePayStatus;
import com.alritra.alonesdk.internal.pay.PayResult;
import com.alritra.alonesdk.internal.share.ShareManager;
import com.alritra.alonesdk.internal.share.ShareResult;
import com.alritra.alonesdk.login.IdentityInfo;
import com.alritra.alonesdk.pay.PayReq;
import com.alritra.gamecenter.android.thirdSDK.manager.ThirdSDKManager;
import com.alritra.gamesdk.util.LanguageUtil;
import com.alritra.gamesdk.util.SDKLog;
import com.alritra.gamesdk.util.Util;

import java.util.HashMap;
import java.util.UUID;

import rx.Subscriber;

public class AloneApiImpl implements AloneApi {


    // Track id prefixes per flow type
    private String IDENTITY_TRACK_ID_TYPE = "I";
    private String TOKEN_TRACK_ID_TYPE = "T";
    private String PAY_TRACK_ID_TYPE = "P";
    private String CONSUME_TRACK_ID_TYPE = "C";

    /**
     * Kept private so the only instance is the one held by CREATOR.
     */
    private AloneApiImpl() {

    }

    /**
     * Holder idiom: the JVM initialises this nested class, and so builds INS, only on the first
     * get() call, and class initialisation runs once even when several threads race.
     */
    private static final class CREATOR {
        private static final AloneApiImpl INS = new AloneApiImpl();
    }

    /**
     * Always returns the same AloneApiImpl, so any state the managers keep is shared by every
     * caller.
     */
    public static AloneApiImpl get() {
        return CREATOR.INS;
    }


    /**
     * Passes the first LoginInfo from AloneLoginManager.autoLogin straight through with SUCCESS.
     * Any error becomes FAILED with 1. No analytics event or track id is involved in this path.
     */
    @Override
    public void login(final Callback<LoginInfo> callback) {
        AloneLoginManager.get().autoLogin().subscribe(new Subscriber<LoginInfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // The throwable's details go into the Response through fromThrowable, and the
                // stack trace is printed only after the callback has run.
                Response response = Response.fromThrowable(RspCode.FAILED, e);
                callback.call(1, response);
                ErrorUtil.printStacktrace(e);
            }

            @Override
            public void onNext(LoginInfo loginInfo) {
                callback.call(0, Response.fromData(RspCode.SUCCESS, loginInfo));
            }
        });
    }

    /**
     * Starts the identity flow. It mints a fresh track id, records it and the interface type in
     * both extras and the returned IdentityInfo.ids, and reports GET_IDENTITY_OK or
     * GET_IDENTITY_FAILED. Later identity calls pick these two keys up from ids.
     */
    @Override
    public void getIdentity(String type, HashMap<String, String> extras, final Callback<IdentityInfo> callback) {
        // A null extras map is replaced here, so the two tracking keys below can always be stored
        // and sent on to AloneLoginManager.getIdentity.
        if (extras == null) {
            extras = new HashMap<>();
        }

        // Worked example: for the UUID 123e4567-e89b-12d3-a456-426614174000, substring(1) drops
        // the leading "1" and the prefix "I" is put in its place, giving
        // I23e4567-e89b-12d3-a456-426614174000.
        final String trackId = IDENTITY_TRACK_ID_TYPE + UUID.randomUUID().toString().substring(IDENTITY_TRACK_ID_TYPE.length());
        // Takes the method name from frame index 2 of the current thread's stack trace. Which
        // method sits at that index depends on how the runtime builds the trace. The value is
        // captured by the subscriber below and sent with every event of this flow.
        String interfaceType = Thread.currentThread().getStackTrace()[2].getMethodName();
        // When the caller passed its own map, that map is changed in place and keeps these two
        // keys after the call.
        extras.put("sdk_login_track_id", trackId);
        extras.put("sdk_interface_type", interfaceType);

        // The start event is logged before the request, so every attempt has a start record
        // whatever the outcome. ThirdSDKManager maps the channel type string to the login type
        // value logged with it.
        GASDKManager.getGASDK().track(EventType.LOGIN, "sdk_c_get_channel_info_start",
                SDKParamsBuilder.newInstance().append("sdk_login_type", ThirdSDKManager.get().getSdkLoginType(type))
                        .append("sdk_login_channel_type", type)
                        .append("sdk_interface_type", interfaceType)
                        .append("sdk_login_track_id", trackId)
                        .append("sdk_event_type", "normal"));
        // The subscriber's onNext1 and onError1 handle the result. Both log a fail or succ event
        // with the same trackId and interfaceType as the start event.
        AloneLoginManager.get().getIdentity(type, extras)
                .subscribe(new TYSubscriber<IdentityInfo>() {
                    @Override
                    public void onStart1() {

                    }

                    @Override
                    public void onNext1(IdentityInfo identityInfo) {
                        Response response;
                        // A null IdentityInfo from the manager is handled as a failure, but it is
                        // still delivered with 0, unlike a thrown error, which uses 1.
                        if (identityInfo != null) {
                            if (identityInfo.ids == null) {
                                identityInfo.ids = new HashMap<>();
                            }
                            // Writing the keys into ids lets checkIdentity, loginByIdentity and
                            // bindSns find this trackId later, so all their events share the id
                            // from this call.
                            identityInfo.ids.put("sdk_login_track_id", trackId);
                            identityInfo.ids.put("sdk_interface_type", interfaceType);
                            response = Response.fromData(RspCode.GET_IDENTITY_OK, identityInfo);

                            GASDKManager.getGASDK().track(EventType.LOGIN, "sdk_c_get_channel_info_succ",
                                    SDKParamsBuilder.newInstance().append("sdk_login_type", ThirdSDKManager.get().getSdkLoginType(type))
                                            .append("sdk_login_channel_type", type)
                                            .append("sdk_interface_type", interfaceType)
                                            .append("sdk_login_track_id", trackId)
                                            .append("sdk_event_type", "normal"));
                        } else {
                            // The cast to IdentityInfo picks the generic type of the fromData
                            // overload that takes a message and a null payload.
                            response = Response.fromData(RspCode.GET_IDENTITY_FAILED, "获取登录身份标识失败", (IdentityInfo) null);

                            GASDKManager.getGASDK().track(EventType.LOGIN, "sdk_c_get_channel_info_fail",
                                    SDKParamsBuilder.newInstance().append("sdk_login_type", ThirdSDKManager.get().getSdkLoginType(type))
                                            .append("sdk_login_channel_type", type)
                                            .append("sdk_interface_type", interfaceType)
                                            .append("sdk_login_track_id", trackId)
                                            .append("sdk_event_type", "abnormal")
                                            .append("sdk_error_code", String.valueOf(response.code))
                                            .append("sdk_error_msg", response.msg));
                        }
                        callback.call(0, response);
                    }

                    @Override
                    public void onError1(Throwable throwable) {
                        // The error code and message logged in the event below come from this
                        // Response, so the event and the callback report the same values.
                        Response response = Response.fromThrowable(RspCode.GET_IDENTITY_FAILED, throwable);

                        GASDKManager.getGASDK().track(EventType.LOGIN, "sdk_c_get_channel_info_fail",
                                SDKParamsBuilder.newInstance().append("sdk_login_type", ThirdSDKManager.get().getSdkLoginType(type))
                                        .append("sdk_login_channel_type", type)
                                        .append("sdk_interface_type", interfaceType)
                                        .append("sdk_login_track_id", trackId)
                                        .append("sdk_event_type", "abnormal")
                                        .append("sdk_error_code", String.valueOf(response.code))
                                        .append("sdk_error_msg", response.msg));

                        callback.call(1, response);
                        ErrorUtil.printStacktrace(throwable);
                    }
                });
    }


    /**
     * Asks the server, through AloneLoginReqManager, whether the identity is already known. The
     * callback gets true when CheckInfo.exist equals 1. A null identity is rejected locally with
     * 1, and no request is sent.
     */
    @Override
    public void checkIdentity(final IdentityInfo identity, final Callback<Boolean> callback) {
        String trackId;
        // Reuses the track id that getIdentity stored, when it is present and non-empty. Otherwise
        // it mints a new "I" id, so a check made without getIdentity still has an id for its
        // events.
        if (identity != null && identity.ids != null && !TextUtils.isEmpty(identity.ids.get("sdk_login_track_id"))) {
            trackId = identity.ids.get("sdk_login_track_id");
        } else {
            trackId = IDENTITY_TRACK_ID_TYPE + UUID.randomUUID().toString().substring(IDENTITY_TRACK_ID_TYPE.length());
        }
        // interfaceType falls back to an empty string rather than null, so the event parameters
        // and the ids map never get a null value from this path.
        final String interfaceType = identity != null && identity.ids != null
                && !TextUtils.isEmpty(identity.ids.get("sdk_interface_type")) ?
                identity.ids.get("sdk_interface_type") : "";
        final String type = identity != null ? identity.type : "";

        // The start event is sent before the null check, so a rejected null identity still shows
        // up as a start followed by a fail under the same id.
        GASDKManager.getGASDK().track(EventType.LOGIN, "sdk_c_check_snsinfo_start",
                SDKParamsBuilder.newInstance()
                        .append("sdk_check_type", type)
                        .append("sdk_interface_type", interfaceType)
                        .append("sdk_login_track_id", trackId)
                        .append("sdk_event_type", "normal"));

        if (identity == null) {
            // The message text inside this Throwable is a quoted string. The event below logs the
            // unquoted text instead.
            Response response = Response.fromThrowable(RspCode.CHECK_IDENTITY_FAILED, new Throwable("\"IdentityInfo is null\""));

            GASDKManager.getGASDK().track(EventType.LOGIN, "sdk_c_check_snsinfo_fail",
                    SDKParamsBuilder.newInstance()
                            .append("sdk_check_type", type)
                            .append("sdk_interface_type", interfaceType)
                            .append("sdk_login_track_id", trackId)
                            .append("sdk_event_type", "abnormal")
                            .append("sdk_error_msg", "IdentityInfo is null")
                            .append("sdk_error_code", String.valueOf(response.code)));

            callback.call(1, response);
            return;
        }
        // After this point ids is non-null and holds both tracking keys, even if the caller built
        // the IdentityInfo by hand.
        if (identity.ids == null) {
            identity.ids = new HashMap<>();
        }
        identity.ids.put("sdk_login_track_id", trackId);
        identity.ids.put("sdk_interface_type", interfaceType);

        AloneLoginReqManager.get().checkIdentity(identity).subscribe(new Subscriber<Result<CheckInfo>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Response response = Response.fromThrowable(RspCode.CHECK_IDENTITY_FAILED, e);

                GASDKManager.getGASDK().track(EventType.LOGIN, "sdk_c_check_snsinfo_fail",
                        SDKParamsBuilder.newInstance()
                                .append("sdk_check_type", type)
                                .append("sdk_interface_type", interfaceType)
                                .append("sdk_login_track_id", trackId)
                                .append("sdk_event_type", "abnormal")
                                .append("sdk_error_msg", e.getMessage())
                                .append("sdk_error_code", String.valueOf(response.code)));

                callback.call(1, response);
                ErrorUtil.printStacktrace(e);
            }

            @Override
            public void onNext(Result<CheckInfo> result) {
                // Success needs both a non-null payload and isOk(). Any other combination falls
                // into the failure branch, which the server's info text explains.
                if (result.getData() != null && result.isOk()) {
                    GASDKManager.getGASDK().track(EventType.LOGIN, "sdk_c_check_snsinfo_succ",
                            SDKParamsBuilder.newInstance()
                                    .append("sdk_check_type", type)
                                    .append("sdk_interface_type", interfaceType)
                                    .append("sdk_login_track_id", trackId)
                                    .append("sdk_event_type", "normal")
                                    .append("sdk_event_tips", String.valueOf(result.getData().exist)));
                    // Worked example: exist == 1 yields Boolean true, and any other value, such as
                    // 0, yields false. The raw value is also logged as sdk_event_tips.
                    callback.call(0, Response.fromData(RspCode.CHECK_IDENTITY_OK, result.getInfo(), result.getData().exist == 1));
                } else {
                    GASDKManager.getGASDK().track(EventType.LOGIN, "sdk_c_check_snsinfo_fail",
                            SDKParamsBuilder.newInstance()
                                    .append("sdk_check_type", type)
                                    .append("sdk_interface_type", interfaceType)
                                    .append("sdk_login_track_id", trackId)
                                    .append("sdk_event_type", "abnormal")
                                    .append("sdk_error_msg", result.getInfo())
                                    .append("sdk_error_code", String.valueOf(RspCode.CHECK_IDENTITY_FAILED)));
                    // A server-side check failure is reported with 0 and a null Boolean. Callers
                    // must tell it apart from a real false by the CHECK_IDENTITY_FAILED code.
                    callback.call(0, Response.fromData(RspCode.CHECK_IDENTITY_FAILED, result.getInfo(), (Boolean) null));
                }
            }
        });
    }

    /**
     * Logs the user in with an IdentityInfo, usually the one getIdentity returned. It carries that
     * call's track id through the login events. It reports SUCCESS with the LoginInfo, or FAILED.
     */
    @Override
    public void loginByIdentity(Context context, IdentityInfo identity, final Callback<LoginInfo> callback) {
        String trackId;
        if (identity != null && identity.ids != null && !TextUtils.isEmpty(identity.ids.get("sdk_login_track_id"))) {
            trackId = identity.ids.get("sdk_login_track_id");
        } else {
            trackId = IDENTITY_TRACK_ID_TYPE + UUID.randomUUID().toString().substring(IDENTITY_TRACK_ID_TYPE.length());
        }
        final String interfaceType = identity != null && identity.ids != null
                && !TextUtils.isEmpty(identity.ids.get("sdk_interface_type")) ?
                identity.ids.get("sdk_interface_type") : "";
        final String type = identity != null ? identity.type : "";

        GASDKManager.getGASDK().track(EventType.LOGIN, "sdk_c_login_start",
                SDKParamsBuilder.newInstance().append("sdk_login_type", ThirdSDKManager.get().getSdkLoginType(type))
                        .append("sdk_login_channel_type", type)
                        .append("sdk_interface_type", interfaceType)
                        .append("sdk_login_track_id", trackId)
                        .append("sdk_event_type", "normal"));
        // A null identity ends the flow before AloneLoginManager is called. The response uses the
        // generic FAILED code, not an identity-specific one.
        if (identity == null) {
            Response<LoginInfo> response = Response.fromThrowable(RspCode.FAILED, new Throwable("IdentityInfo is null"));

            GASDKManager.getGASDK().track(EventType.LOGIN, "sdk_c_login_fail",
                    SDKParamsBuilder.newInstance().append("sdk_login_type", ThirdSDKManager.get().getSdkLoginType(type))
                            .append("sdk_login_channel_type", type)
                            .append("sdk_interface_type", interfaceType)
                            .append("sdk_login_track_id", trackId)
                            .append("sdk_event_type", "abnormal")
                            .append("sdk_error_msg", "IdentityInfo is null")
                            .append("sdk_error_code", String.valueOf(RspCode.FAILED)));
            callback.call(1, response);
            return;
        }
        // Creating the map first keeps the put calls below from failing on an IdentityInfo whose
        // ids was never set.
        if (identity.ids == null) {
            identity.ids = new HashMap<>();
        }
        identity.ids.put("sdk_login_track_id", trackId);   //getIdentity已加
        identity.ids.put("sdk_interface_type", interfaceType);

        // TYResultSubscriber delivers the server Result in onNext1 and errors in onError1. This
        // method leaves onStart1 empty.
        AloneLoginManager.get().loginByIdentity(context, identity).subscribe(new TYResultSubscriber<LoginInfo>() {
            @Override
            public void onStart1() {

            }

            @Override
            public void onNext1(Result<LoginInfo> result) {
                // Both a non-null payload and isOk() are needed. A Result that is OK but has no
                // data is treated as a failed login.
                if (result.getData() != null && result.isOk()) {
                    // setLoginTrackId is called only after a successful login, so a failed attempt
                    // never replaces an id set by an earlier success.
                    SDKParamsBuilder.setLoginTrackId(trackId);

                    GASDKManager.getGASDK().track(EventType.LOGIN, "sdk_c_login_succ",
                            SDKParamsBuilder.newInstance().append("sdk_login_type", ThirdSDKManager.get().getSdkLoginType(type))
                                    .append("sdk_login_channel_type", type)
                                    .append("sdk_interface_type", interfaceType)
                                    .append("sdk_login_track_id", trackId)
                                    .append("sdk_event_type", "normal"));
                    callback.call(0, Response.fromData(RspCode.SUCCESS, result.getData()));
                } else {

                    GASDKManager.getGASDK().track(EventType.LOGIN, "sdk_c_login_fail",
                            SDKParamsBuilder.newInstance().append("sdk_login_type", ThirdSDKManager.get().getSdkLoginType(type))
                                    .append("sdk_login_channel_type", type)
                                    .append("sdk_interface_type", interfaceType)
                                    .append("sdk_login_track_id", trackId)
                                    .append("sdk_event_type", "abnormal")
                                    .append("sdk_error_msg", result.getInfo())
                                    .append("sdk_error_code", String.valueOf(RspCode.FAILED)));
                    // A server-reported failure goes back with 0 and a null LoginInfo, while a
                    // thrown error below uses 1.
                    callback.call(0, Response.fromData(RspCode.FAILED, result.getInfo(), (LoginInfo) null));
                }
            }

            @Override
            public void onError1(Throwable throwable) {
                // The throwable's own message is logged as sdk_error_msg, while the code comes
                // from the built Response.
                final Response response = Response.fromThrowable(RspCode.FAILED, throwable);
                GASDKManager.getGASDK().track(EventType.LOGIN, "sdk_c_login_fail",
                        SDKParamsBuilder.newInstance().append("sdk_login_type", ThirdSDKManager.get().getSdkLoginType(type))
                                .append("sdk_login_channel_type", type)
                                .append("sdk_interface_type", interfaceType)
                                .append("sdk_login_track_id", trackId)
                                .append("sdk_event_type", "abnormal")
                                .append("sdk_error_msg", throwable.getMessage())
                                .append("sdk_error_code", String.valueOf(response.code)));
                callback.call(1, response);
                ErrorUtil.printStacktrace(throwable);
            }
        });
    }


    /**
     * Refreshes the user list through AloneLoginManager. It reports SUCCESS with UserListInfo only
     * when the Result is OK and carries data. Anything else is FAILED.
     */
    @Override
    public void refreshUserInfo(final Callback<UserListInfo> callback) {
        AloneLoginManager.get().refreshUserInfo().subscribe(new Subscriber<Result<UserListInfo>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Response response = Response.fromThrowable(RspCode.FAILED, e);

                callback.call(1, response);
                ErrorUtil.printStacktrace(e);
            }

            @Override
            public void onNext(Result<UserListInfo> result) {
                // A Result with isOk() but null data counts as failure here, which matches the
                // other login-style calls.
                if (result.getData() != null && result.isOk()) {
                    callback.call(0, Response.fromData(RspCode.SUCCESS, result.getData()));
                } else {
                    callback.call(0, Response.fromData(RspCode.FAILED, result.getInfo(), (UserListInfo) null));
                }
            }
        });

        // This sdk_c_verify event is built after subscribe returns, not in the callbacks. If the
        // Observable delivers asynchronously, the event may be sent before the callback runs.
        // Stack frame index 2 is read twice, once for the method name and once for the line
        // number.
        GASDKManager.getGASDK().track("sdk_c_verify", SDKParamsBuilder.newInstance().append("sdk_interface_type", Thread.currentThread().getStackTrace()[2].getMethodName())
                .append("sdk_code_line", String.valueOf(Thread.currentThread().getStackTrace()[2].getLineNumber())));
    }


    /**
     * Binds a social account. The type argument is passed to AloneLoginManager.bindSns, while the
     * logged sdk_bind_type comes from identity.type, so the two values can differ. Results use
     * BIND_SNS_OK or BIND_SNS_FAILED, except for the null-identity check.
     */
    @Override
    public void bindSns(String type, IdentityInfo identity, final Callback<LoginInfo> callback) {
        String trackId;
        if (identity != null && identity.ids != null && !TextUtils.isEmpty(identity.ids.get("sdk_login_track_id"))) {
            trackId = identity.ids.get("sdk_login_track_id");
        } else {
            trackId = IDENTITY_TRACK_ID_TYPE + UUID.randomUUID().toString().substring(IDENTITY_TRACK_ID_TYPE.length());
        }
        final String interfaceType = identity != null && identity.ids != null
                && !TextUtils.isEmpty(identity.ids.get("sdk_interface_type")) ?
                identity.ids.get("sdk_interface_type") : "";
        // Computed before the null check, so the start event can be logged even when identity is
        // null, with an empty bind type.
        final String identityType = identity != null ? identity.type : "";

        GASDKManager.getGASDK().track(EventType.LOGIN, "sdk_c_bind_start",
                SDKParamsBuilder.newInstance().append("sdk_bind_type", identityType)
                        .append("sdk_interface_type", interfaceType)
                        .append("sdk_login_track_id", trackId)
                        .append("sdk_event_type", "normal"));

        // The null case reports FAILED, while request errors and server failures below report
        // BIND_SNS_FAILED. Callers matching only the bind-specific code will miss this case.
        if (identity == null) {
            Response<LoginInfo> response = Response.fromThrowable(RspCode.FAILED, new Throwable("IdentityInfo is null"));
            GASDKManager.getGASDK().track(EventType.LOGIN, "sdk_c_bind_fail",
                    SDKParamsBuilder.newInstance().append("sdk_bind_type", identityType)
                            .append("sdk_interface_type", interfaceType)
                            .append("sdk_login_track_id", trackId)
                            .append("sdk_event_type", "abnormal")
                            .append("sdk_error_msg", "IdentityInfo is null")
                            .append("sdk_error_code", String.valueOf(RspCode.FAILED)));
            callback.call(1, response);

            return;
        }

        if (identity.ids == null) {
            identity.ids = new HashMap<>();
        }
        identity.ids.put("sdk_login_track_id", trackId);
        identity.ids.put("sdk_interface_type", interfaceType);

        // The same trackId is captured by every branch below, so the fail or succ event pairs with
        // the start event above.
        AloneLoginManager.get().bindSns(type, identity).subscribe(new Subscriber<Result<LoginInfo>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // response.msg is what fromThrowable produced from the error, and that same text
                // is logged.
                Response<LoginInfo> response = Response.fromThrowable(RspCode.BIND_SNS_FAILED, e);
                GASDKManager.getGASDK().track(EventType.LOGIN, "sdk_c_bind_fail",
                        SDKParamsBuilder.newInstance().append("sdk_bind_type", identityType)
                                .append("sdk_interface_type", interfaceType)
                                .append("sdk_login_track_id", trackId)
                                .append("sdk_event_type", "abnormal")
                                .append("sdk_error_msg", response.msg)
                                .append("sdk_error_code", String.valueOf(response.code)));
                callback.call(1, response);
                ErrorUtil.printStacktrace(e);
            }

            @Override
            public void onNext(Result<LoginInfo> result) {
                if (result.getData() != null && result.isOk()) {
                    GASDKManager.getGASDK().track(EventType.LOGIN, "sdk_c_bind_succ",
                            SDKParamsBuilder.newInstance().append("sdk_bind_type", identityType)
                                    .append("sdk_interface_type", interfaceType)
                                    .append("sdk_login_track_id", trackId)
                                    .append("sdk_event_type", "normal"));

                    callback.call(0, Response.fromData(RspCode.BIND_SNS_OK, result.getData()));
                } else {
                    GASDKManager.getGASDK().track(EventType.LOGIN, "sdk_c_bind_fail",
                            SDKParamsBuilder.newInstance().append("sdk_bind_type", identityType)
                                    .append("sdk_interface_type", interfaceType)
                                    .append("sdk_login_track_id", trackId)
                                    .append("sdk_event_type", "abnormal")
                                    .append("sdk_error_msg", result.getInfo())
                                    .append("sdk_error_code", String.valueOf(RspCode.BIND_SNS_FAILED)));
                    callback.call(0, Response.fromData(RspCode.BIND_SNS_FAILED, result.getInfo(), (LoginInfo) null));
                }
            }
        });
    }

    /**
     * Fetches profile fields from the third-party SDK through ThirdSDKManager's invoker. No track
     * id is used, and a verify event is sent after subscribing.
     */
    @Override
    public void getSnsUserInfo(String type, final Callback<HashMap<String, String>> callback) {
        ThirdSDKManager.get().getInvoker().getUserInfo(type).subscribe(new Subscriber<HashMap<String, String>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Response<HashMap<String, String>> response = Response.fromThrowable(RspCode.GET_SNS_USERINFO_FAILED, e);
                callback.call(1, response);
                ErrorUtil.printStacktrace(e);

            }

            @Override
            public void onNext(HashMap<String, String> info) {
                // When the invoker emits a null map, no callback is made at all, because there is
                // no else branch.
                if (info != null) {
                    callback.call(0, Response.fromData(RspCode.GET_SNS_USERINFO_OK, info));
                }
            }
        });

        GASDKManager.getGASDK().track("sdk_c_verify", SDKParamsBuilder.newInstance().append("sdk_interface_type", Thread.currentThread().getStackTrace()[2].getMethodName())
                .append("sdk_code_line", String.valueOf(Thread.currentThread().getStackTrace()[2].getLineNumber())));
    }


    /**
     * forceRefresh is handed unchanged to AloneLoginDataManager. Each emitted string, null
     * included, goes back as GET_DATA_OK.
     */
    @Override
    public void getLoginData(boolean forceRefresh, final Callback<String> callback) {
        AloneLoginDataManager.get().getLoginData(forceRefresh).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Response response = Response.fromThrowable(RspCode.GET_DATA_FAILED, e);
                callback.call(1, response);
                ErrorUtil.printStacktrace(e);

            }

            @Override
            public void onNext(String data) {
                callback.call(0, Response.fromData(RspCode.GET_DATA_OK, data));
            }
        });
    }

    /**
     * The synchronous version blocks the calling thread for as long as
     * AloneLoginDataManager.getLoginDataSync takes. It returns that value directly, with no
     * Response wrapper or error mapping.
     */
    @Override
    public String getLoginDataSync(boolean forceRefresh) {
        return AloneLoginDataManager.get().getLoginDataSync(forceRefresh);
    }

    /**
     * Removes the stored login data for uid. Success depends only on isOk(), because the Result
     * carries no payload.
     */
    @Override
    public void removeLoginData(String uid, final Callback<Void> callback) {
        AloneLoginDataManager.get().removeLoginData(uid).subscribe(new Subscriber<Result<Void>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Response response = Response.fromThrowable(RspCode.REMOVE_DATA_FAILED, e);
                callback.call(1, response);
                ErrorUtil.printStacktrace(e);
            }

            @Override
            public void onNext(Result<Void> result) {
                // The Void payload is always null, so the callback's outcome is carried entirely
                // by the REMOVE_DATA_OK or REMOVE_DATA_FAILED code.
                if (result.isOk()) {
                    callback.call(0, Response.fromData(RspCode.REMOVE_DATA_OK, (Void) null));
                } else {
                    callback.call(0, Response.fromData(RspCode.REMOVE_DATA_FAILED, result.getInfo(), (Void) null));
                }
            }
        });
    }

    /**
     * extras is forwarded unchanged, including when it is null. This method adds no tracking keys
     * to it, unlike getIdentity.
     */
    @Override
    public void switchThirdAccount(String type, HashMap<String, String> extras, final Callback<LoginInfo> callback) {
        AloneLoginManager.get().switchThirdAccount(type, extras).subscribe(new Subscriber<Result<LoginInfo>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Response response = Response.fromThrowable(RspCode.SWITCH_FAILED, e);
                callback.call(1, response);
                ErrorUtil.printStacktrace(e);
            }

            @Override
            public void onNext(Result<LoginInfo> result) {
                // Both the switch-to-third-account and switch-by-uid paths share SWITCH_OK and
                // SWITCH_FAILED, so a callback cannot tell from the code alone which one ran.
                if (result.getData() != null && result.isOk()) {
                    callback.call(0, Response.fromData(RspCode.SWITCH_OK, result.getData()));
                } else {
                    callback.call(0, Response.fromData(RspCode.SWITCH_FAILED, result.getInfo(), (LoginInfo) null));
                }

            }
        });

        GASDKManager.getGASDK().track("sdk_c_verify", SDKParamsBuilder.newInstance().append("sdk_interface_type", Thread.currentThread().getStackTrace()[2].getMethodName())
                .append("sdk_code_line", String.valueOf(Thread.currentThread().getStackTrace()[2].getLineNumber())));
    }

    /**
     * Switches to a known account by uid. It uses the same result mapping and trailing verify
     * event as switchThirdAccount.
     */
    @Override
    public void switchAccount(String uid, final Callback<LoginInfo> callback) {
        AloneLoginManager.get().switchAccount(uid).subscribe(new Subscriber<Result<LoginInfo>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Response response = Response.fromThrowable(RspCode.SWITCH_FAILED, e);
                callback.call(1, response);
                ErrorUtil.printStacktrace(e);
            }

            @Override
            public void onNext(Result<LoginInfo> result) {
                if (result.getData() != null && result.isOk()) {
                    callback.call(0, Response.fromData(RspCode.SWITCH_OK, result.getData()));
                } else {
                    callback.call(0, Response.fromData(RspCode.SWITCH_FAILED, result.getInfo(), (LoginInfo) null));
                }

            }
        });

        GASDKManager.getGASDK().track("sdk_c_verify", SDKParamsBuilder.newInstance().append("sdk_interface_type", Thread.currentThread().getStackTrace()[2].getMethodName())
                .append("sdk_code_line", String.valueOf(Thread.currentThread().getStackTrace()[2].getLineNumber())));
    }

    /**
     * Calls updateAvatar with false and the local file path. uploadAvatar calls the same method
     * with true and a URL. Both report SET_AVATAR_OK or SET_AVATAR_FAILED.
     */
    @Override
    public void setAvatar(String filePath, final Callback<LoginInfo> callback) {
        AloneLoginManager.get().updateAvatar(filePath, false).subscribe(new Subscriber<Result<LoginInfo>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Response response = Response.fromThrowable(RspCode.SET_AVATAR_FAILED, e);
                callback.call(1, response);
                ErrorUtil.printStacktrace(e);
            }

            @Override
            public void onNext(Result<LoginInfo> result) {
                // isOk() is checked before getData() here, which is the reverse of the login
                // calls. The outcome is the same, since both checks must pass.
                if (result.isOk() && result.getData() != null) {
                    callback.call(0, Response.fromData(RspCode.SET_AVATAR_OK, result.getData()));
                } else {
                    callback.call(0, Response.fromData(RspCode.SET_AVATAR_FAILED, result.getInfo(), (LoginInfo) null));
                }

            }
        });

        GASDKManager.getGASDK().track("sdk_c_verify", SDKParamsBuilder.newInstance().append("sdk_interface_type", Thread.currentThread().getStackTrace()[2].getMethodName())
                .append("sdk_code_line", String.valueOf(Thread.currentThread().getStackTrace()[2].getLineNumber())));
    }

    /**
     * Differs from setAvatar only in the boolean passed to updateAvatar and in treating the
     * argument as a URL.
     */
    @Override
    public void uploadAvatar(String url, final Callback<LoginInfo> callback) {
        AloneLoginManager.get().updateAvatar(url, true).subscribe(new Subscriber<Result<LoginInfo>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Response response = Response.fromThrowable(RspCode.SET_AVATAR_FAILED, e);
                callback.call(1, response);
                ErrorUtil.printStacktrace(e);
            }

            @Override
            public void onNext(Result<LoginInfo> result) {
                if (result.isOk() && result.getData() != null) {
                    callback.call(0, Response.fromData(RspCode.SET_AVATAR_OK, result.getData()));
                } else {
                    callback.call(0, Response.fromData(RspCode.SET_AVATAR_FAILED, result.getInfo(), (LoginInfo) null));
                }
            }
        });

        GASDKManager.getGASDK().track("sdk_c_verify", SDKParamsBuilder.newInstance().append("sdk_interface_type", Thread.currentThread().getStackTrace()[2].getMethodName())
                .append("sdk_code_line", String.valueOf(Thread.currentThread().getStackTrace()[2].getLineNumber())));
    }

    /**
     * Sends infoMap for userId through AloneLoginManager.setUserInfo and reports SET_USER_INFO_OK
     * with the updated LoginInfo, or SET_USER_INFO_FAILED.
     */
    @Override
    public void setUserInfo(String userId, HashMap<String, String> infoMap, final Callback<LoginInfo> callback) {
        AloneLoginManager.get().setUserInfo(userId, infoMap).subscribe(new Subscriber<Result<LoginInfo>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Response response = Response.fromThrowable(RspCode.SET_USER_INFO_FAILED, e);
                callback.call(1, response);
                ErrorUtil.printStacktrace(e);
            }

            @Override
            public void onNext(Result<LoginInfo> result) {
                // Logs the whole Result through SDKLog before it is examined, so failing responses
                // also appear in the log.
                SDKLog.i(result.toString());

                if (result.isOk() && result.getData() != null) {
                    callback.call(0, Response.fromData(RspCode.SET_USER_INFO_OK, result.getData()));
                } else {
                    callback.call(0, Response.fromData(RspCode.SET_USER_INFO_FAILED, result.getInfo(), (LoginInfo) null));
                }
            }
        });

        GASDKManager.getGASDK().track("sdk_c_verify", SDKParamsBuilder.newInstance().append("sdk_interface_type", Thread.currentThread().getStackTrace()[2].getMethodName())
                .append("sdk_code_line", String.valueOf(Thread.currentThread().getStackTrace()[2].getLineNumber())));
    }

    /**
     * Runs one purchase at a time. It logs start, claims the AlonePayStatus lock, runs
     * AlonePayManager.payNew and releases the lock in both onNext and onError. It maps known
     * payment exception types to specific RspCodes. Every attempt gets a "P" track id, which is
     * also stored through SDKParamsBuilder.setOrderTrackId.
     */
    @Override
    public void pay(PayReq pay, Callback<String> callback) {

        // pay.cpOrderId and the other PayReq fields are read directly, so pay must be non-null
        // when this method is called.
        String trackId = PAY_TRACK_ID_TYPE + UUID.randomUUID().toString().substring(PAY_TRACK_ID_TYPE.length());
        // A null or empty game order id is logged as an empty string, so every pay event carries
        // the key.
        String orderId = !TextUtils.isEmpty(pay.cpOrderId) ? pay.cpOrderId : "";

        // Start is logged before the lock check, so a purchase rejected as already in progress
        // still shows a start event followed by a fail.
        GASDKManager.getGASDK().track(EventType.PAY, "sdk_c_pay_start",
                SDKParamsBuilder.newInstance().append("sdk_product_id", pay.prodId)
                        .append("sdk_product_count", pay.prodCount)
                        .append("sdk_game_order_id", orderId)
                        .append("sdk_order_track_id", trackId)
                        .append("sdk_pay_type", ThirdSDKManager.get().getBackendPayType(pay.payType))
                        .append("sdk_event_type", "normal"));

        // While an earlier purchase holds the lock, this call is refused at once with
        // GOOGLE_PAY_PAYMENT_IN_PROGRESS and the localized "pay_failed" text. It never reaches
        // AlonePayManager.
        if (AlonePayStatus.get().isPayLocked()) {

            // The fail event and the callback run only when a callback was given. With a null
            // callback, the refused call leaves just the start event.
            if (callback != null) {
                Response response = Response.fromData(RspCode.GOOGLE_PAY_PAYMENT_IN_PROGRESS, AloneSdk.getConfigs().getLangContent().get("pay_failed"), null);

                GASDKManager.getGASDK().track(EventType.PAY, "sdk_c_pay_fail",
                        SDKParamsBuilder.newInstance().append("sdk_product_id", pay.prodId)
                                .append("sdk_product_count", pay.prodCount)
                                .append("sdk_game_order_id", orderId)
                                .append("sdk_order_track_id", trackId)
                                .append("sdk_pay_type", ThirdSDKManager.get().getBackendPayType(pay.payType))
                                .append("sdk_event_type", "abnormal")
                                .append("sdk_error_code", String.valueOf(response.code))
                                .append("sdk_error_msg", response.msg));

                callback.call(1, response);
            }
            return;
        }
        // The lock is taken together with the current time in whole seconds, for example
        // 1700000000123 ms stored as 1700000000. It must be set before payNew is subscribed, or a
        // second pay could get past the check above.
        AlonePayStatus.get().setPayState(true, System.currentTimeMillis() / 1000);
        // The order track id is stored only once the lock is held, so a refused duplicate call
        // does not replace the id of the purchase still running.
        SDKParamsBuilder.setOrderTrackId(trackId);

        AlonePayManager.get().payNew(pay).subscribe(new Subscriber<PayResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // The lock is released first, before any mapping or callback work, so a later pay
                // can start even if the code below throws.
                AlonePayStatus.get().setPayState(false, 0);
                SDKLog.i("------e:------" + e.getClass().getName() + "==" + e.getMessage() + "==" + e.toString());
                Response response;

                // A null message cannot be matched against class names, so it falls back to the
                // generic PAY_FAILED mapping.
                if (e.getMessage() == null) {
                    response = Response.fromThrowable(RspCode.PAY_FAILED, e);

                } else if (e.getMessage().contains(PayFailed.class.getName())) {
                    // Mapping checks whether the message contains an exception's fully qualified
                    // class name, which works when the message text was built from the cause's
                    // toString. Branches are tried in order, and the first match wins. For
                    // example, a message containing the PayCancel class name yields PAY_CANCEL,
                    // with the full message kept as msg.
                    response = Response.fromData(RspCode.PAY_FAILED, e.getMessage(), null);

                } else if (e.getMessage().contains(PayCancel.class.getName())) {
                    response = Response.fromData(RspCode.PAY_CANCEL, e.getMessage(), null);

                } else if (e.getMessage().contains(PayNoBillingPointError.class.getName())) {
                    response = Response.fromData(RspCode.GOOGLE_PAY_GET_BILLING_POINT_FAILED, e.getMessage(), null);

                } else if (e.getMessage().contains(PayQuerySkuFailedError.class.getName())) {
                    response = Response.fromData(RspCode.GOOGLE_PAY_QUERY_SKU_FAILED, e.getMessage(), null);

                } else if (e.getMessage().contains(PayItemAlreadyOwnedError.class.getName())) {
                    response = Response.fromData(RspCode.GOOGLE_PAY_ITEM_ALREADY_OWNED, e.getMessage(), null);

                } else if (e.getMessage().contains(PayPurchaseGoogleServiceError.class.getName())) {
                    response = Response.fromData(RspCode.GOOGLE_PAY_PURCHASE_SERVICE_CONNECT_FAILED, e.getMessage(), null);

                } else if (e.getMessage().contains(PayQuerySkuGoogleServiceError.class.getName())) {
                    response = Response.fromData(RspCode.GOOGLE_PAY_QUERY_SKU_SERVICE_CONNECT_FAILED, e.getMessage(), null);

                } else if (e.getMessage().contains(PayQueryRepeatError.class.getName())) {
                    // A repeated query is reported with the same in-progress code that the lock
                    // check at the top of this method uses.
                    response = Response.fromData(RspCode.GOOGLE_PAY_PAYMENT_IN_PROGRESS, e.getMessage(), null);

                } else {
                    // Any message that names none of the listed exception classes becomes
                    // PAY_FAILED, built from the throwable itself.
                    response = Response.fromThrowable(RspCode.PAY_FAILED, e);
                }
                GASDKManager.getGASDK().track(EventType.PAY, "sdk_c_pay_fail",
                        SDKParamsBuilder.newInstance().append("sdk_product_id", pay.prodId)
                                .append("sdk_product_count", pay.prodCount)
                                .append("sdk_game_order_id", orderId)
                                .append("sdk_order_track_id", trackId)
                                .append("sdk_pay_type", ThirdSDKManager.get().getBackendPayType(pay.payType))
                                .append("sdk_event_type", "abnormal")
                                .append("sdk_error_code", String.valueOf(response.code))
                                .append("sdk_error_msg", response.msg));
                callback.call(1, response);
                ErrorUtil.printStacktrace(e);
            }

            @Override
            public void onNext(PayResult payResult) {
                // The lock is released in the success path as well. Without this, every later pay
                // would be refused as in progress.
                AlonePayStatus.get().setPayState(false, 0);
                // A null PayResult is reported as PAY_FAILED with 0, using the localized
                // "pay_cancel" text for both the event and the callback.
                if (payResult != null) {
                    GASDKManager.getGASDK().track(EventType.PAY, "sdk_c_pay_succ",
                            SDKParamsBuilder.newInstance().append("sdk_product_id", pay.prodId)
                                    .append("sdk_product_count", pay.prodCount)
                                    .append("sdk_game_order_id", orderId)
                                    .append("sdk_order_track_id", trackId)
                                    .append("sdk_pay_type", ThirdSDKManager.get().getBackendPayType(pay.payType))
                                    .append("sdk_event_type", "normal"));
                    // The whole PayResult is turned into a JSON string with Gson, and that string
                    // is the callback's data. The message is the localized "pay_success" entry.
                    callback.call(0, Response.fromData(RspCode.PAY_SUCCESS, AloneSdk.getConfigs().getLangContent().get("pay_success"), new Gson().toJson(payResult)));
                } else {
                    GASDKManager.getGASDK().track(EventType.PAY, "sdk_c_pay_fail",
                            SDKParamsBuilder.newInstance().append("sdk_product_id", pay.prodId)
                                    .append("sdk_product_count", pay.prodCount)
                                    .append("sdk_game_order_id", orderId)
                                    .append("sdk_order_track_id", trackId)
                                    .append("sdk_pay_type", ThirdSDKManager.get().getBackendPayType(pay.payType))
                                    .append("sdk_event_type", "abnormal")
                                    .append("sdk_error_code", String.valueOf(RspCode.PAY_FAILED))
                                    .append("sdk_error_msg", AloneSdk.getConfigs().getLangContent().get("pay_cancel")));
                    callback.call(0, Response.fromData(RspCode.PAY_FAILED, AloneSdk.getConfigs().getLangContent().get("pay_cancel"), (String) null));
                }

            }
        });
    }

    /**
     * Spends an in-game balance through AlonePayManager.consume. There is no lock here, so calls
     * are not serialized the way pay is. It gets its own "C" track id and reports CONSUME_SUCCESS
     * or CONSUME_FAILED, while thrown errors use PAY_FAILED.
     */
    @Override
    public void consume(PayReq pay, final Callback<String> callback) {

        String trackId = CONSUME_TRACK_ID_TYPE + UUID.randomUUID().toString().substring(CONSUME_TRACK_ID_TYPE.length());
        String orderId = !TextUtils.isEmpty(pay.cpOrderId) ? pay.cpOrderId : "";
        // pay.extras is created when it is missing, and then the track id is stored in it. The
        // caller's PayReq is changed in place and sent with that key.
        if (pay.extras == null) {
            pay.extras = new HashMap<>();
        }

        // Unlike pay, the order track id is set before the start event and without any check, so
        // it replaces the id of any pay still running.
        SDKParamsBuilder.setOrderTrackId(trackId);
        pay.extras.put("sdk_order_track_id", trackId);
        GASDKManager.getGASDK().track(EventType.PAY, "sdk_c_diamond_consume_start",
                SDKParamsBuilder.newInstance().append("sdk_product_id", pay.prodId)
                        .append("sdk_product_count", pay.prodCount)
                        .append("sdk_game_order_id", orderId)
                        .append("sdk_order_track_id", trackId)
                        .append("sdk_pay_type", ThirdSDKManager.get().getBackendPayType(pay.payType))
                        .append("sdk_event_type", "normal"));
        // onError covers transport or processing errors, and onNext covers a server Result that
        // may still be a failure.
        AlonePayManager.get().consume(pay).subscribe(new Subscriber<Result<ConsumeInfo>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A thrown error in consume uses the PAY_FAILED code, not CONSUME_FAILED, so
                // callers need to handle both codes.
                Response response = Response.fromThrowable(RspCode.PAY_FAILED, e);
                GASDKManager.getGASDK().track(EventType.PAY, "sdk_c_diamond_consume_fail",
                        SDKParamsBuilder.newInstance().append("sdk_product_id", pay.prodId)
                                .append("sdk_product_count", pay.prodCount)
                                .append("sdk_game_order_id", orderId)
                                .append("sdk_order_track_id", trackId)
                                .append("sdk_pay_type", ThirdSDKManager.get().getBackendPayType(pay.payType))
                                .append("sdk_event_type", "abnormal")
                                .append("sdk_error_code", String.valueOf(response.code))
                                .append("sdk_error_msg", response.msg));

                callback.call(1, response);
                ErrorUtil.printStacktrace(e);
            }

            @Override
            public void onNext(Result<ConsumeInfo> result) {
                // Success needs only a non-null, OK Result. getData() is not checked, so the JSON
                // below can serialize a null payload.
                if (result != null && result.isOk()) {
                    GASDKManager.getGASDK().track(EventType.PAY, "sdk_c_diamond_consume_succ",
                            SDKParamsBuilder.newInstance().append("sdk_product_id", pay.prodId)
                                    .append("sdk_product_count", pay.prodCount)
                                    .append("sdk_game_order_id", orderId)
                                    .append("sdk_order_track_id", trackId)
                                    .append("sdk_pay_type", ThirdSDKManager.get().getBackendPayType(pay.payType))
                                    .append("sdk_event_type", "normal"));
                    // The ConsumeInfo payload becomes a JSON string with Gson, and the message is
                    // the localized "exchange_success" text.
                    callback.call(0, Response.fromData(RspCode.CONSUME_SUCCESS, AloneSdk.getConfigs().getLangContent().get("exchange_success"), new Gson().toJson(result.getData())));

                } else {
                    GASDKManager.getGASDK().track(EventType.PAY, "sdk_c_diamond_consume_fail",
                            SDKParamsBuilder.newInstance().append("sdk_product_id", pay.prodId)
                                    .append("sdk_product_count", pay.prodCount)
                                    .append("sdk_game_order_id", orderId)
                                    .append("sdk_order_track_id", trackId)
                                    .append("sdk_pay_type", ThirdSDKManager.get().getBackendPayType(pay.payType))
                                    .append("sdk_event_type", "abnormal")
                                    .append("sdk_error_code", String.valueOf(RspCode.CONSUME_FAILED))
                                    .append("sdk_error_msg", AloneSdk.getConfigs().getLangContent().get("exchange_failed")));
                    //消耗钻石失败
                    callback.call(0, Response.fromData(RspCode.CONSUME_FAILED, AloneSdk.getConfigs().getLangContent().get("exchange_failed"), (String) null));

                }

            }
        });

    }


    /**
     * Registers a single callback with AloneLoginReqManager, and that object decides when it is
     * invoked.
     */
    @Override
    public void setGlobalCallback(Callback<String> callback) {
        AloneLoginReqManager.get().setGlobalCallback(callback);
    }

    /**
     * Shares a URL through ShareManager. A ShareResult whose status is false counts as a failure
     * and goes back with 1, unlike most onNext failures in this class.
     */
    @Override
    public void shareUrl(ShareData shareData, final Callback<String> callback) {
        ShareManager.getInstance().shareUrl(shareData).subscribe(new Subscriber<ShareResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Response response = Response.fromThrowable(RspCode.SHARE_FAILED, e);
                callback.call(1, response);
                ErrorUtil.printStacktrace(e);
            }

            @Override
            public void onNext(ShareResult shareResult) {
                // In both branches the data carried is shareResult.type, and only the code,
                // message and int flag differ.
                if (shareResult.status) {
                    String langContent = AloneSdk.getConfigs().getLangContent().get("share_success");
                    // A missing localized entry becomes an empty string, so the Response message
                    // is never null on this path.
                    String content = langContent == null ? "" : langContent;
                    callback.call(0, Response.fromData(RspCode.SHARE_OK, content, shareResult.type));

                } else {
                    String langContent = AloneSdk.getConfigs().getLangContent().get("share_failed");
                    String content = langContent == null ? "" : langContent;
                    callback.call(1, Response.fromData(RspCode.SHARE_FAILED, content, shareResult.type));

                }
            }
        });

    }

    /**
     * Follows the same result mapping as shareUrl but calls ShareManager.sharePic.
     */
    @Override
    public void sharePic(ShareData shareData, final Callback<String> callback) {
        ShareManager.getInstance().sharePic(shareData).subscribe(new Subscriber<ShareResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Response response = Response.fromThrowable(RspCode.SHARE_FAILED, e);
                callback.call(1, response);
                ErrorUtil.printStacktrace(e);
            }

            @Override
            public void onNext(ShareResult shareResult) {
                if (shareResult.status) {
                    String langContent = AloneSdk.getConfigs().getLangContent().get("share_success");
                    String content = langContent == null ? "" : langContent;
                    callback.call(0, Response.fromData(RspCode.SHARE_OK, content, shareResult.type));

                } else {
                    String langContent = AloneSdk.getConfigs().getLangContent().get("share_failed");
                    String content = langContent == null ? "" : langContent;
                    callback.call(1, Response.fromData(RspCode.SHARE_FAILED, content, shareResult.type));

                }
            }
        });
    }

    /**
     * Passes extraMsg to AloneLoginManager.exitGame without recording any event.
     */
    @Override
    public void exitGame(String extraMsg) {
        AloneLoginManager.get().exitGame(extraMsg);
    }

    /**
     * Logs the user out. The logout event then reads the uid from AloneLoginStatus after
     * logoutAccount has run, not from the uid argument, so it records whatever uid the status
     * holds at that moment.
     */
    @Override
    public void logoutAccount(String uid) {
        AloneLoginManager.get().logoutAccount(uid);
        GASDKManager.getGASDK().track(EventType.LOGIN, "sdk_c_logout",
                SDKParamsBuilder.newInstance().append("sdk_user_id", AloneLoginStatus.get().getUid()));
    }


    /**
     * Logs in with a TokenInfo. It uses a fresh "T" track id, which does not come from any earlier
     * call. On success the id is stored with setLoginTrackId, and both the id and the interface
     * type are added to tokenInfo.extras before AloneLoginManager.loginByTokenAndSync runs.
     */
    @Override
    public void loginByToken(TokenInfo tokenInfo, final Callback<LoginInfo> callback) {
        String trackId = TOKEN_TRACK_ID_TYPE + UUID.randomUUID().toString().substring(TOKEN_TRACK_ID_TYPE.length());
        // Frame index 2 of the stack trace gives the logged interface type, as in getIdentity.
        final String interfaceType = Thread.currentThread().getStackTrace()[2].getMethodName();

        GASDKManager.getGASDK().track(EventType.LOGIN, "sdk_c_login_by_token_start",
                SDKParamsBuilder.newInstance().append("sdk_interface_type", interfaceType)
                        .append("sdk_login_track_id", trackId)
                        .append("sdk_event_type", "normal"));

        // A null TokenInfo is rejected before extras is touched, with FAILED and 1.
        if (tokenInfo == null) {
            Response<LoginInfo> response = Response.fromThrowable(RspCode.FAILED, new Throwable("TokenInfo is null"));

            GASDKManager.getGASDK().track(EventType.LOGIN, "sdk_c_login_by_token_fail",
                    SDKParamsBuilder.newInstance().append("sdk_interface_type", interfaceType)
                            .append("sdk_login_track_id", trackId)
                            .append("sdk_event_type", "abnormal")
                            .append("sdk_error_msg", response.msg)
                            .append("sdk_error_code", String.valueOf(response.code)));

            callback.call(1, response);
            return;
        }
        // Like the identity paths, the caller's TokenInfo is changed in place. After this point
        // extras always holds both tracking keys.
        if (tokenInfo.extras == null) {
            tokenInfo.extras = new HashMap<>();
        }
        tokenInfo.extras.put("sdk_login_track_id", trackId);
        tokenInfo.extras.put("sdk_interface_type", interfaceType);

        AloneLoginManager.get().loginByTokenAndSync(tokenInfo).subscribe(new TYResultSubscriber<LoginInfo>() {
            @Override
            public void onStart1() {

            }

            @Override
            public void onNext1(Result<LoginInfo> result) {
                // Only a non-null, OK Result is needed. A null payload is still passed on with
                // SUCCESS.
                if (result != null && result.isOk()) {
                    SDKParamsBuilder.setLoginTrackId(trackId);

                    GASDKManager.getGASDK().track(EventType.LOGIN, "sdk_c_login_by_token_succ",
                            SDKParamsBuilder.newInstance().append("sdk_interface_type", interfaceType)
                                    .append("sdk_login_track_id", trackId)
                                    .append("sdk_event_type", "normal"));

                    callback.call(0, Response.fromData(RspCode.SUCCESS, result.getData()));
                } else {
                    GASDKManager.getGASDK().track(EventType.LOGIN, "sdk_c_login_by_token_fail",
                            SDKParamsBuilder.newInstance().append("sdk_interface_type", interfaceType)
                                    .append("sdk_login_track_id", trackId)
                                    .append("sdk_event_type", "abnormal")
                                    .append("sdk_error_msg", "登录失败")
                                    .append("sdk_error_code", String.valueOf(RspCode.FAILED)));

                    // Server-reported failure here uses 1, and the data is an empty new LoginInfo
                    // rather than null. The fixed message text is also used as sdk_error_msg.
                    callback.call(1, Response.fromData(RspCode.FAILED, "登录失败", new LoginInfo()));
                }
            }

            @Override
            public void onError1(Throwable throwable) {
                // The error code and message logged below come from this Response, so the event
                // matches what the callback receives.
                Response response = Response.fromThrowable(RspCode.FAILED, throwable);

                GASDKManager.getGASDK().track(EventType.LOGIN, "sdk_c_login_by_token_fail",
                        SDKParamsBuilder.newInstance().append("sdk_interface_type", interfaceType)
                                .append("sdk_login_track_id", trackId)
                                .append("sdk_event_type", "abnormal")
                                .append("sdk_error_msg", response.msg)
                                .append("sdk_error_code", String.valueOf(response.code)));

                callback.call(1, response);
                ErrorUtil.printStacktrace(throwable);
            }
        });
    }


    /**
     * The callback goes straight to LanguageUtil.updateLocale, so when and how it is called
     * depends on that method. The verify event is sent afterwards.
     */
    @Override
    public void setLocaleLanguage(Context context, String language, final Callback<String> callback) {
        //修改语言
        LanguageUtil.updateLocale(context, language, callback);

        GASDKManager.getGASDK().track("sdk_c_verify", SDKParamsBuilder.newInstance().append("sdk_interface_type", Thread.currentThread().getStackTrace()[2].getMethodName())
                .append("sdk_code_line", String.valueOf(Thread.currentThread().getStackTrace()[2].getLineNumber())));
    }

    /**
     * Sends the device's current locale to AloneLoginManager.getLocaleLanguage. On success the
     * language string returned in the Result's info field is stored through
     * LanguageUtil.setLocalLanguage and then given back.
     */
    @Override
    public void getLocaleLanguage(final Context context, final Callback<String> callback) {
        AloneLoginManager.get().getLocaleLanguage(context, LanguageUtil.getCurrentLocale(context)).subscribe(new Subscriber<Result<Void>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Response response = Response.fromThrowable(RspCode.FAILED, e);

                callback.call(1, response);
                ErrorUtil.printStacktrace(e);
            }

            @Override
            public void onNext(Result<Void> result) {
                if (result != null && result.isOk()) {
                    SDKLog.i("getLocaleLanguage" + result.getInfo());
                    // The server's value is saved locally before the callback runs, so a caller
                    // reading the locale inside the callback sees the new value.
                    LanguageUtil.setLocalLanguage(context, result.getInfo());
                    callback.call(0, Response.fromData(RspCode.SUCCESS, result.getInfo()));
                } else {
                    // Failure uses 1 with an empty string as data and a fixed English message.
                    callback.call(1, Response.fromData(RspCode.FAILED, "get format locale language failed", ""));
                }
            }
        });

        GASDKManager.getGASDK().track("sdk_c_verify", SDKParamsBuilder.newInstance().append("sdk_interface_type", Thread.currentThread().getStackTrace()[2].getMethodName())
                .append("sdk_code_line", String.valueOf(Thread.currentThread().getStackTrace()[2].getLineNumber())));
    }


    /**
     * The verify event is recorded before the permission check, so it is sent whatever
     * Util.checkPermission returns.
     */
    @Override
    public boolean checkPermissions(Context context, String[] perm, String title) {
        GASDKManager.getGASDK().track("sdk_c_verify", SDKParamsBuilder.newInstance().append("sdk_interface_type", Thread.currentThread().getStackTrace()[2].getMethodName())
                .append("sdk_code_line", String.valueOf(Thread.currentThread().getStackTrace()[2].getLineNumber())));
        return Util.checkPermission(context, perm, title);
    }

    /**
     * All five ad parameters go unchanged to AdsManager.showRewardVideo, and its boolean is
     * returned directly.
     */
    @Override
    public boolean showRewardVideo(String adAppId, String adSlot, String options, int width, int height) {
        GASDKManager.getGASDK().track("sdk_c_verify", SDKParamsBuilder.newInstance().append("sdk_interface_type", Thread.currentThread().getStackTrace()[2].getMethodName())
                .append("sdk_code_line", String.valueOf(Thread.currentThread().getStackTrace()[2].getLineNumber())));
        return AdsManager.getInstance().showRewardVideo(adAppId, adSlot, options, width, height);
    }

    /**
     * Forwards type and data to AloneLoginManager.thirdExtend with no result or event.
     * thirdExtendWithCallback is the variant that reports back.
     */
    @Override
    public void thirdExtend(String type, String data) {
        AloneLoginManager.get().thirdExtend(type, data);
    }


    /**
     * Returns Util.checkPushPermissions directly, with no verify event, unlike checkPermissions.
     */
    @Override
    public boolean checkPushPermissions() {
        return Util.checkPushPermissions();

    }

    /**
     * Records a verify event, then calls Util.jumpSetting without waiting for any result.
     */
    @Override
    public void jumpToSetting() {
        GASDKManager.getGASDK().track("sdk_c_verify", SDKParamsBuilder.newInstance().append("sdk_interface_type", Thread.currentThread().getStackTrace()[2].getMethodName())
                .append("sdk_code_line", String.valueOf(Thread.currentThread().getStackTrace()[2].getLineNumber())));
        Util.jumpSetting();
    }

    /**
     * The caller's callback goes straight to AloneLoginManager.thirdExtendWithCallback, so this
     * class does not wrap or map its results.
     */
    @Override
    public void thirdExtendWithCallback(String type, String data, Callback<String> callback) {
        AloneLoginManager.get().thirdExtendWithCallback(type, data, callback);
    }
}
