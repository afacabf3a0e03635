/*
 * Connects Facebook login and sharing to the game SDK's login and analytics flow. onActivityCreate
 * has to run first: it stores the activity and creates the CallbackManager that the login callback
 * and every share dialog register with, and onActivityResult feeds login, share and message
 * results back into that manager. login builds a permission list, then either reuses a current
 * unexpired token or starts Facebook's read-permission login; both paths end in TYLogin, which
 * hands the user id and token to SDKSnsLogin. Each stage is tracked as a start, success or failure
 * event, with loginJsonObject supplying the event tips.
 */
package com.alritra.gamecenter.android.third;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.barton.log.builder.ParamsBuilder;
import com.barton.log.ebarton.EventType;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.widget.ShareDialog;
import com.alritra.gamesdk.android.SDKSnsLogin;
import com.alritra.gamesdk.api.HKProxySDKManager;
import com.alritra.gamesdk.api.SDKCallBack;
import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.gamesdk.event.data.FacebookShareData;
import com.alritra.gamesdk.event.data.LoginEventData;
import com.alritra.gamesdk.log.gasdk.GASDKManager;
import com.alritra.gamesdk.log.gasdk.SDKParamsBuilder;
import com.alritra.gamesdk.login.LoginManager;
import com.alritra.gamesdk.util.SDKLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class HwFacebook {
    private static final String PERMISSION_PUBLIC_PROFILE = "public_profile";

    private static final String PERMISSION_GAMING_PROFILE = "gaming_profile";

    /**
     * Set by onActivityCreate and used by login to launch the Facebook login screen, so login
     * needs onActivityCreate to have run first.
     */
    private Activity mCurrentActivity;

    /**
     * Shared by the login callback and by every share dialog; it stays null until
     * onActivityCreate, and onActivityResult ignores results while it is null.
     */
    private CallbackManager callbackManager;

    /**
     * Static, so it is shared by all instances. loginStartEvent replaces it on each login attempt
     * and TYLogin adds the granted permissions to it. Every login event puts its text into
     * sdk_event_tips, or "" while it is still null.
     */
    private static JSONObject loginJsonObject;

    /**
     * loginType, loginTrackId and mLoginData are captured by login and read later by the
     * callbacks, which only fire once onActivityResult delivers Facebook's result.
     */
    private String loginType;
    private String loginTrackId;
    private LoginEventData.Login mLoginData;

    /**
     * 注册Facebook登录回调
     */
    public void onActivityCreate(Activity activity) {
        mCurrentActivity = activity;

        callbackManager = CallbackManager.Factory.create();
        // Registered on the Facebook LoginManager singleton, so these callbacks run for any login
        // whose result reaches callbackManager.onActivityResult.
        com.facebook.login.LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {

            @Override
            public void onSuccess(LoginResult loginResult) {
                AccessToken accessToken = loginResult.getAccessToken();
                // A fresh login takes the same path as a cached valid token in login.
                TYLogin(accessToken);
            }

            @Override
            public void onCancel() {
                SDKLog.i("facebook login cancel");
                GASDKManager.getGASDK().track(EventType.LOGIN,
                        "sdk_c_login_by_channel_fail",
                        getParamsBuilder().append("sdk_login_channel_type", getChannelType(loginType))
                                .append("sdk_login_track_id", loginTrackId)
                                .append("sdk_channel_error_msg", "facebook login cancel")
                                .append("sdk_channel_error_code", "defualt_params")
                                .append("sdk_event_tips", loginJsonObject != null ? loginJsonObject.toString() : "")
                                .append("sdk_event_type", "abnormal")
                );
                // A cancel reports failure code 5 and keeps any Facebook session. onError instead
                // logs out first and reports code 2, which clears the current token so the next
                // login cannot reuse it.
                LoginManager.getInstance().loginFailed(5, "facebook login cancel", mLoginData);
            }

            @Override
            public void onError(FacebookException e) {
                SDKLog.i("facebook login failed");
                GASDKManager.getGASDK().track(EventType.LOGIN,
                        "sdk_c_login_by_channel_fail",
                        getParamsBuilder().append("sdk_login_channel_type", getChannelType(loginType))
                                .append("sdk_login_track_id", loginTrackId)
                                .append("sdk_channel_error_msg", e.getMessage())
                                .append("sdk_channel_error_code", "defualt_params")
                                .append("sdk_event_tips", loginJsonObject != null ? loginJsonObject.toString() : "")
                                .append("sdk_event_type", "abnormal")
                );
                logoutAccount();
                LoginManager.getInstance().loginFailed(2, e.getMessage(), mLoginData);
            }
        });
    }

    public void login(LoginEventData.Login loginData) {
        // Falls back to "hwFacebook" when there is no sdkName. getChannelType's own "facebook"
        // fallback therefore applies only to a null loginType, such as before any login or in the
        // share events, which pass null.
        loginType = loginData == null || TextUtils.isEmpty(loginData.sdkName) ? "hwFacebook" : loginData.sdkName;
        // The track id becomes "" when loginData, its extras or the sdk_login_track_id entry is
        // missing or empty. It is attached to every login event.
        loginTrackId = loginData == null || loginData.extras == null ? "" : TextUtils.isEmpty(loginData.extras.get("sdk_login_track_id")) ? "" : loginData.extras.get("sdk_login_track_id");

        List<String> permissions = new ArrayList<>();
        // The configured value is a comma-separated list. For example, "email,user_friends"
        // becomes [email, user_friends, public_profile], while "gaming_profile,email" is kept
        // unchanged because it already names a profile permission. Without a configured value the
        // list is just public_profile.
        String extPermission = SDKWrapper.getInstance().getStringData("fb_login_ext_permission");
        if (!TextUtils.isEmpty(extPermission)) {
            String[] permissionArray = extPermission.split(",");
            permissions.addAll(Arrays.asList(permissionArray));
            if (!permissions.contains(PERMISSION_PUBLIC_PROFILE) && !permissions.contains(PERMISSION_GAMING_PROFILE)) {
                permissions.add(PERMISSION_PUBLIC_PROFILE);
            }
        } else {
            permissions.add(PERMISSION_PUBLIC_PROFILE);
        }
        // Stored before either branch runs, because TYLogin and the failure callbacks both pass it
        // on to the SDK login manager.
        mLoginData = loginData;
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // A current unexpired token skips the Facebook screen entirely. In that case the
        // permission list is only recorded in the start event and is not requested again.
        if (accessToken != null && !accessToken.isExpired()) {
            loginStartEvent(permissions.toString(), "accessToken");
            TYLogin(accessToken);
        } else {
            loginStartEvent(permissions.toString(), "logInWithReadPermissions");
            // The outcome returns through onActivityResult to callbackManager, which calls
            // onSuccess, onCancel or onError from onActivityCreate.
            com.facebook.login.LoginManager.getInstance().logInWithReadPermissions(mCurrentActivity, permissions);
        }
    }

    /**
     * 天游登录
     */
    private void TYLogin(final AccessToken accessToken) {
        // Reached both from the registered onSuccess callback and directly from login when a
        // cached token is valid.
        SDKLog.i("facebook login success");

        // extPerms turns the granted set into a comma list without spaces, so a set printed as
        // "[email, public_profile]" becomes "email,public_profile" and is sent as fb_extra_perm.
        // Any exception here is only logged, which leaves extPerms as "" and lets the login
        // continue.
        String extPerms = "";
        try {
            Set<String> permissions = accessToken.getPermissions();
            if (permissions != null) {
                //去掉前后的[]
                extPerms = accessToken.getPermissions().toString().substring(1, accessToken.getPermissions().toString().length() - 1);
                extPerms = extPerms.replace(" ", "");

                // Replaces the requested permissions written by loginStartEvent, so the success
                // event's tips show what was actually granted.
                loginJsonObject.put("permissions", permissions.toString());
            }
        } catch (Exception e) {
            SDKLog.e("====> " + e.getMessage());
        }
        SDKLog.e("====> " + extPerms);
        GASDKManager.getGASDK().track(EventType.LOGIN,
                "sdk_c_login_by_channel_succ",
                getParamsBuilder().append("sdk_login_channel_type", getChannelType(loginType))
                        .append("sdk_login_track_id", loginTrackId)
                        .append("sdk_event_tips", loginJsonObject != null ? loginJsonObject.toString() : "")
                        .append("sdk_event_type", "normal")
        );
        // 设置SNS账号key
        String snsUserId = "fb:" + accessToken.getUserId();
        // The Facebook token travels only inside this bundle as snsToken, and the second snsLogin
        // argument is null; the user key is "fb:" followed by the Facebook user id.
        Bundle bundle = new Bundle();
        bundle.putString("ignore", "1");
        bundle.putString("fb_extra_perm", extPerms);
        bundle.putString("snsToken", accessToken.getToken());
        SDKSnsLogin.getIns().snsLogin(snsUserId, null, bundle, new SDKCallBack.Sns() {

            @Override
            public int callback(int errorCode, String result) {
                if (errorCode != 0) {
                    // 天游SDK登陆出错，退出
                    logoutAccount();
                }
                // Always lets the SDK continue. Only a non-zero code triggers the Facebook logout,
                // which stops the failed token from being reused on the next login.
                return SDKCallBack.Sns.RESULT_CODE_CONTINUE;
            }
        }, mLoginData);
    }


    private void loginStartEvent(String permissions, String type) {
        // A new object for each attempt, so tips from an earlier attempt do not carry over. "type"
        // records which path was taken: "accessToken" or "logInWithReadPermissions".
        loginJsonObject = new JSONObject();
        try {
            loginJsonObject.put("permissions", permissions);
            loginJsonObject.put("type", type);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        GASDKManager.getGASDK().track(EventType.LOGIN,
                "sdk_c_login_by_channel_start",
                getParamsBuilder().append("sdk_login_channel_type", getChannelType(loginType))
                        .append("sdk_login_track_id", loginTrackId)
                        .append("sdk_event_tips", loginJsonObject != null ? loginJsonObject.toString() : "")
                        .append("sdk_event_type", "normal")
        );
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 处理Facebook登录、分享、消息回调
        if (requestCode == CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode() ||
                requestCode == CallbackManagerImpl.RequestCodeOffset.Share.toRequestCode() ||
                requestCode == CallbackManagerImpl.RequestCodeOffset.Message.toRequestCode()) {
            // Only the login, share and message request codes reach the manager; other codes are
            // ignored here.
            if (callbackManager != null) {
                callbackManager.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    private String getChannelType(String loginType) {
        return TextUtils.isEmpty(loginType) ? "facebook" : loginType;
    }

    /**
     * 登出Facebook账号
     */
    public void logoutAccount() {
        SDKLog.i("Ask Facebook Logout Function");

        com.facebook.login.LoginManager.getInstance().logOut();
    }

    /**
     * Base parameters for every tracked login and share event: the proxy-mode flag plus fixed
     * channel version and update-time values.
     */
    private ParamsBuilder getParamsBuilder() {
        return SDKParamsBuilder.newInstance()
                .append("sdk_is_proxy_mode", String.valueOf(HKProxySDKManager.ins().isProxyMode()))
                .append("sdk_channel_version", "16.2.0")
                .append("sdk_channel_update_time", "2024-03-19");
    }

    /**
     * A content conversion error from FbShareParseUtil or showShareDialog is reported as
     * sdk_c_share_check. An IllegalArgumentException maps to code "1001" and any other exception
     * to "1000", and the same code goes to the result callback when one is set.
     */
    public void callShareEntity(FacebookShareData content) {
        SDKLog.d("content:" + content);
        try {
            ShareContent shareContent = FbShareParseUtil.getChannelContentByTy(content);
            ShareReportUtil.reportNormalEvent("sdk_c_share_channel_start", content, getChannelType(null));
            showShareDialog(content, shareContent);
            // Reported as soon as the dialog has been shown, before the user acts. The real
            // outcome arrives later through the callbacks registered in showShareDialog.
            ShareReportUtil.reportNormalEvent("sdk_c_share_channel_end", content, getChannelType(null));
        } catch (Exception e) {
            if (e instanceof IllegalArgumentException) {
                ShareReportUtil.reportErrorEvent("sdk_c_share_check", content, getChannelType(null), "1001", e.getMessage());
                if (content.getResultCallback() != null) {
                    content.getResultCallback().onShareFail(content, "1001", e.getMessage());
                }
            } else {
                ShareReportUtil.reportErrorEvent("sdk_c_share_check", content, getChannelType(null), "1000", e.getMessage());
                if (content.getResultCallback() != null) {
                    content.getResultCallback().onShareFail(content, "1000", e.getMessage());
                }
            }
        }
    }

    private <T extends FacebookShareData> void showShareDialog(T content, ShareContent<?, ?> shareContent) {
        // Each share creates a new dialog registered on the shared callbackManager. Success calls
        // onShareSuccess, cancel fails with "1002", and an error fails with "1003", using
        // "unknown" when no exception is given.
        ShareDialog shareDialog = new ShareDialog(content.getActivity());
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                ShareReportUtil.reportNormalEvent("sdk_c_share_channel_delegate_succ", content, getChannelType(null));
                if (content.getResultCallback() != null) {
                    content.getResultCallback().onShareSuccess(content);
                }
            }

            @Override
            public void onCancel() {
                ShareReportUtil.reportNormalEvent("sdk_c_share_channel_delegate_cancel", content, getChannelType(null));
                if (content.getResultCallback() != null) {
                    content.getResultCallback().onShareFail(content, "1002", "cancel");
                }
            }

            @Override
            public void onError(FacebookException e) {
                ShareReportUtil.reportErrorEvent("sdk_c_share_channel_delegate_fail", content, getChannelType(null), "1003", e != null ? e.getMessage() : "unknown");
                if (content.getResultCallback() != null) {
                    content.getResultCallback().onShareFail(content, "1003", e != null ? e.getMessage() : "unknown");
                }
            }
        });

        shareDialog.show(shareContent);
    }
}
