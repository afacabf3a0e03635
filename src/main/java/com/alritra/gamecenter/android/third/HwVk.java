/*
 * Connects VK login and wall posting to the game SDK. onApplicationCreate registers a token-expiry
 * handler, onActivityCreate stores the activity used for login and preferences, and
 * onActivityResult sends each VK result either to the login path or, while isShare is set, to the
 * share path. A successful login passes the VK user id and token to SDKSnsLogin and caches them in
 * SharedPreferences as "token@userId", which a later login reuses while VK still reports a
 * session. Sharing posts at once when logged in and otherwise logs in first and posts from the
 * auth callback, with VKWallPostCommand running the upload and wall.post calls.
 */
package com.alritra.gamecenter.android.third;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import com.barton.log.ebarton.EventType;
import com.alritra.gamesdk.android.SDKSnsLogin;
import com.alritra.gamesdk.event.data.LoginEventData;
import com.alritra.gamesdk.event.data.VkShareData;
import com.alritra.gamesdk.log.gasdk.GASDKManager;
import com.alritra.gamesdk.login.LoginManager;
import com.alritra.gamesdk.util.SDKLog;
import com.vk.api.sdk.VK;
import com.vk.api.sdk.VKApiCallback;
import com.vk.api.sdk.VKApiManager;
import com.vk.api.sdk.VKHttpPostCall;
import com.vk.api.sdk.VKMethodCall;
import com.vk.api.sdk.VKTokenExpiredHandler;
import com.vk.api.sdk.auth.VKAccessToken;
import com.vk.api.sdk.auth.VKAuthCallback;
import com.vk.api.sdk.auth.VKScope;
import com.vk.api.sdk.exceptions.VKApiException;
import com.vk.api.sdk.exceptions.VKAuthException;
import com.vk.api.sdk.internal.ApiCommand;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class HwVk {
    /**
     * Set by onActivityCreate; VK.login and the SharedPreferences cache both use it, so it has to
     * be set before login or logoutAccount.
     */
    private Activity activity;
    private LoginEventData.Login login;
    /**
     * Starts as an empty VkShareData so integratedShare and shareCallback always have an object.
     * Each non-null argument to vkShare replaces it.
     */
    private VkShareData shareData = new VkShareData();
    /**
     * Set by vkShare before logging in to share, and cleared by vkShareResult. While true, login
     * drops the current VK session and onActivityResult hands the result to vkShareResult instead
     * of the login path.
     */
    private boolean isShare = false;

    public void onApplicationCreate(Application application) {
        VK.addTokenExpiredHandler(new VKTokenExpiredHandler() {
            @Override
            public void onTokenExpired() {
                // An expired VK token is reported to the SDK login manager as failure code 3.
                LoginManager.getInstance().loginFailed(3, "VK onTokenExpired");
            }
        });
    }

    public void onActivityCreate(Activity activity) {
        this.activity = activity;
    }

    public void login(LoginEventData.Login login) {
        this.login = login;
        GASDKManager.getGASDK().track(EventType.LOGIN, "sdk_c_login_by_channel_start",
                VkGAParams.getInstance().newLoginParamsBuilder(login).append("sdk_event_type", "normal")
        );
        // The same four scopes are requested for a plain login and for a login made to share.
        ArrayList<VKScope> scopes = new ArrayList();
        scopes.add(VKScope.OFFLINE);
        scopes.add(VKScope.FRIENDS);
        scopes.add(VKScope.PHOTOS);
        scopes.add(VKScope.WALL);
        // When logging in for a share, the session is dropped first. This makes VK.isLoggedIn
        // false, so VK.login runs and its result reaches vkShareResult.
        if (isShare) {
            VK.logout();
        }
        if (VK.isLoggedIn()) {
            GASDKManager.getGASDK().track(EventType.LOGIN, "sdk_c_login_by_channel_succ",
                    VkGAParams.getInstance().newLoginParamsBuilder(login).append("sdk_event_tips", "VK isLoggedIn").append("sdk_event_type", "normal")
            );
            // The cache holds "token@userId", so "abc@123" gives user_id "123" and access_token
            // "abc". An empty or "@"-less value splits into a single element and falls back to
            // VK.login.
            String vk = getVK(activity);
            String[] split = vk.split("@");
            if (split.length > 1) {
                Bundle args = new Bundle();
                args.putString("user_id", split[1]);
                args.putString("access_token", split[0]);
                // No result callback is passed here, and the user key is "vk:" followed by the
                // user id.
                SDKSnsLogin.getIns().snsLogin("vk:" + split[1], split[0], args, null, login);
            } else {
                VK.login(activity, scopes);
            }
        } else {
            VK.login(activity, scopes);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Checked before VK.onActivityResult, so a login made only to share never starts an SDK
        // account login.
        if (isShare) {
            vkShareResult(requestCode, resultCode, data);
            return;
        }
        try {
            VKAuthCallback authCallback = new VKAuthCallback() {
                @Override
                public void onLogin(VKAccessToken vkAccessToken) {
                    GASDKManager.getGASDK().track(EventType.LOGIN, "sdk_c_login_by_channel_succ",
                            VkGAParams.getInstance().newLoginParamsBuilder(login).append("sdk_event_type", "normal")
                    );
                    snsLogin(vkAccessToken);
                    // The cache is written in the same "token@userId" form that login splits.
                    setVk(activity, vkAccessToken.getAccessToken() + "@" + vkAccessToken.getUserId().toString());
                }

                @Override
                public void onLoginFailed(VKAuthException authException) {
                    GASDKManager.getGASDK().track(EventType.LOGIN, "sdk_c_login_by_channel_fail",
                            VkGAParams.getInstance().newLoginParamsBuilder(login).append("sdk_channel_error_code", String.valueOf(authException.getWebViewError()))
                                    .append("sdk_channel_error_msg", authException.getMessage())
                                    .append("sdk_event_type", "abnormal")
                    );
                    // An auth failure is reported as code 1 with VK's auth error text.
                    LoginManager.getInstance().loginFailed(1, authException.getAuthError());
                }
            };
            // A false return means VK did not handle this result; it is treated as a cancelled
            // authorization and reported as code 1.
            if (!VK.onActivityResult(requestCode, resultCode, data, authCallback)) {
                LoginManager.getInstance().loginFailed(1, "取消授权");
                GASDKManager.getGASDK().track(EventType.LOGIN, "sdk_c_login_by_channel_fail",
                        VkGAParams.getInstance().newLoginParamsBuilder(login).append("sdk_channel_error_code", "defualt_params")
                                .append("sdk_channel_error_msg", "取消授权")
                                .append("sdk_event_type", "abnormal")
                );
            }
        } catch (Exception e) {
            // Any exception while handling the result is tracked and reported as login failure
            // code 1 with its message.
            e.printStackTrace();
            GASDKManager.getGASDK().track(EventType.LOGIN, "sdk_c_login_by_channel_fail",
                    VkGAParams.getInstance().newLoginParamsBuilder(login).append("sdk_channel_error_code", "defualt_params")
                            .append("sdk_channel_error_msg", e.getMessage())
                            .append("sdk_event_type", "abnormal")
            );
            LoginManager.getInstance().loginFailed(1, e.getMessage());
        }
    }

    private void vkShareResult(int requestCode, int resultCode, Intent data) {
        // Cleared first, so later results return to the login path even if the handling below
        // throws.
        isShare = false;
        try {
            VKAuthCallback authCallback = new VKAuthCallback() {

                @Override
                public void onLogin(VKAccessToken vkAccessToken) {
                    // 登陆成功后直接分享
                    integratedShare();
                    // Tracked after the post has been started; the share outcome arrives
                    // separately through integratedShare's callback.
                    GASDKManager.getGASDK().track(EventType.LOGIN, "sdk_c_login_by_channel_succ",
                            VkGAParams.getInstance().newLoginParamsBuilder(login).append("sdk_event_tips", "login for share").append("sdk_event_type", "normal")
                    );
                }

                @Override
                public void onLoginFailed(VKAuthException authException) {
                    GASDKManager.getGASDK().track(EventType.LOGIN, "sdk_c_login_by_channel_fail",
                            VkGAParams.getInstance().newLoginParamsBuilder(login).append("sdk_event_tips", "login for share")
                                    .append("sdk_channel_error_code", "defualt_params")
                                    .append("sdk_channel_error_msg", authException.getMessage())
                                    .append("sdk_event_type", "abnormal")
                    );
                    // A failed authorization is a failed share, whatever the webview error code.
                    shareCallback(1, authException.getAuthError());
                }
            };

            // An unhandled result counts as a cancelled authorization and is reported to the share
            // callback with code 1.
            if (!VK.onActivityResult(requestCode, resultCode, data, authCallback)) {
                shareCallback(1, "取消授权");
            }
        } catch (Exception e) {
            e.printStackTrace();
            shareCallback(1, e.getMessage());
        }
    }

    /**
     * The token is passed both as the second argument and inside the bundle, under the key "vk:"
     * followed by the user id.
     */
    private void snsLogin(VKAccessToken vkAccessToken) {
        Bundle args = new Bundle();
        String userId = vkAccessToken.getUserId().toString();
        String accessToken = vkAccessToken.getAccessToken();
        args.putString("user_id", userId);
        args.putString("access_token", accessToken);
        SDKSnsLogin.getIns().snsLogin("vk:" + userId, accessToken, args, null, login);
    }

    /**
     * A null argument is ignored and no callback is made. When not logged in, login is called with
     * the login data from the last login call, which is null if none has happened yet.
     */
    public void vkShare(VkShareData data) {
        if (data != null) {
            shareData = data;
            if (VK.isLoggedIn()) {
                integratedShare();
            } else {
                isShare = true;
                login(login);
            }
        }
    }

    /**
     * The cache lives in an app-private preferences file named after the package, under the
     * package name followed by "vk"; getVK and clearVK use the same file and key.
     */
    private void setVk(Context context, String access_token) {
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(context.getPackageName() + "vk", access_token);
        editor.apply();
    }

    private String getVK(Context context) {
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        return sp.getString(context.getPackageName() + "vk", "");
    }

    private void clearVK(Context context) {
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(context.getPackageName() + "vk");
        editor.apply();
    }

    public void logoutAccount() {
        // The cache is cleared before logout, so a later login cannot reuse the old token while VK
        // reports a session.
        clearVK(activity);
        VK.logout();
    }

    private void integratedShare() {
        // Builds the wall post from the current shareData. Success reports code 0 with "分享成功" and
        // failure reports code 1 with the exception message, both through shareCallback.
        VK.execute(new HwVk.VKWallPostCommand(shareData.getMessage(), shareData.getAttachments(), shareData.getPhotos(), shareData.getOwnerId(), shareData.getFriendsOnly(), shareData.getFromGroup()), new VKApiCallback() {
            @Override
            public void success(Object o) {
                SDKLog.i("-------->vk share success");
                shareCallback(0, "分享成功");
            }

            @Override
            public void fail(Exception e) {
                SDKLog.i("-------->vk share fail:" + e.getMessage());
                shareCallback(1, e.getMessage());
            }
        });
    }

    private void shareCallback(int code, String message) {
        // Code 0 means shared and 1 means failed; without a registered callback the result is only
        // logged.
        if (shareData.getCallback() != null) {
            shareData.getCallback().callback(code, message);
        } else {
            SDKLog.i("vk shareCallback is null");
        }
    }

    /**
     * Holds one share's wall-post arguments. onExecute runs each request through the given manager
     * in order, and each manager.execute returns its parsed result before the next step starts.
     */
    static class VKWallPostCommand extends ApiCommand<Object> {

        private final String message;

        private final String attachments;
        private final List<Uri> photos;

        private final int ownerId;

        private final int friendsOnly;

        private final int fromGroup;

        public VKWallPostCommand(String message, String attachments, List<Uri> photos, int ownerId, int friendsOnly, int fromGroup) {

            this.message = message;
            this.photos = photos;
            this.ownerId = ownerId;
            this.friendsOnly = friendsOnly;
            this.fromGroup = fromGroup;
            this.attachments = attachments;
        }

        @Override
        protected Object onExecute(VKApiManager manager) throws InterruptedException, IOException, VKApiException {
            // friends_only, from_group, attachments and message are always sent; owner_id is added
            // only when it is non-zero.
            VKMethodCall.Builder builder = new VKMethodCall.Builder()
                    .method("wall.post")
                    .args("friends_only", friendsOnly)
                    .args("from_group", fromGroup)
                    .version(manager.getConfig().getVersion())
                    .args("attachments", attachments)
                    .args("message", message);
            if (ownerId != 0) {
                builder.args("owner_id", ownerId);
            }


            if (!photos.isEmpty()) {
                // The upload takes three calls in order: getWallUploadServer for a URL, a POST of
                // the file, then saveWallPhoto with the returned server, photo and hash, which
                // yields the attachment string. It joins the caller's attachments, comma-separated.
                VKServerUploadInfo uploadInfo = getServerUploadInfo(manager);
                // Only the first photo is uploaded; any others in the list are not used. The
                // photos list itself must not be null, since isEmpty is called on it.
                String photoAttachment = uploadPhoto(photos.get(0), uploadInfo, manager);
                // The caller's attachments come first, so attachments "a" and photo attachment "b"
                // give "a,b". When attachments is null or empty, only the photo's attachment is
                // given.
                builder.args("attachments", attachments == null || attachments.isEmpty() ? photoAttachment : attachments + "," + photoAttachment);
            }

            // The wall.post response is parsed by ResponseApiParser and becomes the result that
            // VK.execute passes to integratedShare's success callback.
            return manager.execute(builder.build(), new ResponseApiParser());
        }

        private VKServerUploadInfo getServerUploadInfo(VKApiManager manager) throws InterruptedException, VKApiException, IOException {
            VKMethodCall call = new VKMethodCall.Builder()
                    .method("photos.getWallUploadServer")
                    .version(manager.getConfig().getVersion())
                    .build();
            // ServerUploadInfoParser turns the reply into the VKServerUploadInfo whose upload URL
            // uploadPhoto posts to.
            return manager.execute(call, new ServerUploadInfoParser());
        }

        private String uploadPhoto(Uri photo, VKServerUploadInfo uploadInfo, VKApiManager manager) throws InterruptedException, VKApiException, IOException {
            // The photo is sent as the form field "photo" with the file name image.jpg, with a
            // five-minute timeout and up to three retries.
            VKHttpPostCall call = new VKHttpPostCall.Builder()
                    .url(uploadInfo.getUploadUrl())
                    .args("photo", photo, "image.jpg")
                    .timeout(TimeUnit.MINUTES.toMillis(5L))
                    .retryCount(3)
                    .build();
            // The raw upload reply goes through FileUploadInfoParser; its server, photo and hash
            // are needed by photos.saveWallPhoto.
            VKFileUploadInfo info = manager.execute(call, null, new FileUploadInfoParser());
            VKMethodCall saveCall = new VKMethodCall.Builder()
                    .method("photos.saveWallPhoto")
                    .args("server", info.getServer())
                    .args("photo", info.getPhoto())
                    .args("hash", info.getHash())
                    .version(manager.getConfig().getVersion())
                    .build();
            // SaveInfoParser's attachment string is what onExecute adds to the post's attachments.
            return manager.execute(saveCall, new SaveInfoParser()).getAttachment();
        }
    }
}
