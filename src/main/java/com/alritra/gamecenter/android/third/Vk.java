/*
 * Wraps the VK SDK for two flows, login and wall sharing, and exposes each as an Rx Observable.
 * Each flow stores its subscriber in a field and feeds it later from VK callbacks.
 * onActivityCreate must run first, since both flows launch VK's authorization from the stored
 * activity. getIdentity reuses a session cached in private preferences as token@uid when VK
 * reports a login; otherwise it starts VK.login, and the host must forward onActivityResult, which
 * builds the identity and caches it. shareUrl posts shareData to the wall through
 * VKWallPostCommand, logging in first when needed, and isShare steers that authorization result to
 * the share path. getToken clears the cached session when the server reports a VK authorization
 * failure.
 */
package com.alritra.gamecenter.android.third;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.alritra.alonesdk.internal.data.info.TokenInfo;
import com.alritra.alonesdk.internal.data.server.Result;
import com.alritra.alonesdk.internal.event.ShareData;
import com.alritra.alonesdk.internal.exception.LoginError;
import com.alritra.alonesdk.internal.exception.ShareError;
import com.alritra.alonesdk.internal.login.AloneLoginReqManager;
import com.alritra.alonesdk.internal.share.ShareResult;
import com.alritra.alonesdk.login.IdentityInfo;
import com.alritra.gamecenter.android.thirdSDK.SDKLife;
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
import com.vk.api.sdk.exceptions.VKApiExecutionException;
import com.vk.api.sdk.internal.ApiCommand;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class Vk {
    private Activity activity;
    private Subscriber<? super IdentityInfo> loginSub;
    /**
     * Subscriber of the most recent shareUrl subscription; integratedShare and vkShareResult
     * report to it.
     */
    private Subscriber shareSubscriber;
    private String loginType;
    /**
     * getToken compares this with the info of the server's result to detect a rejected VK
     * authorization.
     */
    private final String msg = "vk_authorization_failed";//vk 特殊处理
    private HashMap<String, String> loginExtras;
    private ShareData shareData;
    /**
     * Set while a share's VK login waits for its result. It routes onActivityResult to share
     * handling, which clears it, and forces a logout on a getIdentity meanwhile.
     */
    private  boolean  isShare=false;//是否是分享

    public Vk() {
    }

    public Observable<IdentityInfo> getIdentity(final String type, final HashMap<String, String> extras) {
        return Observable.create(new Observable.OnSubscribe<IdentityInfo>() {
            @Override
            public void call(Subscriber<? super IdentityInfo> subscriber) {
                // Stored here because the authorization result arrives later in onActivityResult,
                // which reads loginType and loginSub. Each subscription overwrites them.
                loginType = type;
                loginExtras = extras;
                loginSub = subscriber;
                // shareUrl requests the same four scopes, so both flows ask VK for identical
                // permissions.
                ArrayList<VKScope> scopeList = new ArrayList<VKScope>();
                final IdentityInfo info = new IdentityInfo();
                HashMap<String, String> ids = new HashMap<String, String>();
                scopeList.add(VKScope.OFFLINE);
                scopeList.add(VKScope.FRIENDS);
                scopeList.add(VKScope.PHOTOS);
                scopeList.add(VKScope.WALL);

                // A session that a share's pending login may create is discarded, so login
                // authorizes again.
                if (isShare) {
                    VK.logout();
                    isShare=false;
                }
                // The cache holds token@uid. For example, "abc@123" splits into ["abc", "123"],
                // giving user_id 123 and access_token abc without showing a VK screen.
                if (VK.isLoggedIn()) {
                    String[] auto = getVK(activity).split("@");
                    if (auto.length > 1) {
                        ids.put("user_id", auto[1]);
                        ids.put("access_token", auto[0]);
                        info.indentity = auto[1];
                        info.type = type;
                        info.snsType = type;
                        info.ids = ids;
                        // The identity is emitted without onCompleted, as in the VK callback path.
                        loginSub.onNext(info);
                    } else {
                        // A cached value without an '@' cannot supply both parts, so authorization
                        // runs again even though VK reports a login.
                        VK.login(activity, scopeList);
                    }
                } else {
                    VK.login(activity, scopeList);
                }
            }
        });
    }

    public void onActivityCreate(Activity activity) {
        this.activity = activity;
    }
    private void vkShareResult(SDKLife.ActivityResult result){
        // Cleared first so that any later result, whatever its outcome, goes to the login path.
        isShare = false;
        try {
            boolean vkIsLogin = VK.onActivityResult(result.requestCode, result.resultCode, result.data, new VKAuthCallback() {
                @Override
                public void onLogin(@NotNull VKAccessToken vkAccessToken) {
                    // The wall post starts only after authorization succeeds, using the shareData
                    // kept from shareUrl.
                    integratedShare();
                }

                @Override
                public void onLoginFailed(int errorCode) {
                    SDKLog.i("login fail");
                    shareSubscriber.onError(new ShareError("登陆失败"));
                }
            });
            // A false return means VK did not handle the result, and the share ends with a
            // cancelled-authorization error.
            if (!vkIsLogin) {
                shareSubscriber.onError(new ShareError("取消授权"));
            }
        } catch (Exception e) {
            // Any exception thrown while VK processes the result also ends the share stream with
            // an error.
            shareSubscriber.onError(new LoginError("vk exception"));
            e.printStackTrace();
        }
    }
    /**
     * A share's authorization result is handled by the share alone; the login branch below runs
     * only for other results, depending on loginType.
     */
    public void onActivityResult(SDKLife.ActivityResult result) {
        if(isShare){
            vkShareResult(result);
            return;
        }

        // Only the "vk" login type is handled; any other or empty type fails the waiting login, if
        // there is one.
        if (!TextUtils.isEmpty(loginType) && loginType.equals("vk")) {
            try {
                boolean vkIsLogin = VK.onActivityResult(result.requestCode, result.resultCode, result.data, new VKAuthCallback() {
                    @Override
                    public void onLogin(@NotNull VKAccessToken vkAccessToken) {
                        final IdentityInfo info = new IdentityInfo();
                        String uid = String.valueOf(vkAccessToken.getUserId());
                        info.indentity = uid;
                        info.snsType = loginType;
                        info.type = loginType;
                        HashMap<String, String> ids = new HashMap<String, String>();
                        ids.put("user_id", uid);
                        ids.put("access_token", vkAccessToken.getAccessToken());
                        // Caching token@uid lets the next getIdentity emit without a VK screen
                        // while VK still reports a login.
                        setVk(activity, vkAccessToken.getAccessToken() + "@" + uid);
                        info.ids = ids;
                        loginSub.onNext(info);
                    }

                    @Override
                    public void onLoginFailed(int errorCode) {
                        SDKLog.i("login fail");
                        IdentityInfo info = new IdentityInfo();
                        HashMap<String, String> ids = new HashMap<String, String>();
                        ids.put("errCode", String.valueOf(errorCode));
                        info.ids = ids;
                        // A failed authorization ends the login stream with a LoginError.
                        loginSub.onError(new LoginError("授权失败"));
                    }
                });
                // As in the share path, a false return ends the login as cancelled.
                if (!vkIsLogin) {
                    loginSub.onError(new LoginError("取消授权"));
                }
            } catch (Exception e) {
                loginSub.onError(new LoginError("vk exception"));
                e.printStackTrace();
            }
        } else {
            if (loginSub != null) {
                loginSub.onError(new LoginError("type and snsType is null"));
            }
        }
    }

    public void onApplication(Application application) {
        VK.addTokenExpiredHandler(new VKTokenExpiredHandler() {
            @Override
            public void onTokenExpired() {
            }
        });
    }

    public Observable<Result<TokenInfo>> getToken(IdentityInfo info, HashMap<String, String> map) {
        // Results pass through unchanged. When their info equals msg, the cache and the VK session
        // are dropped, so the next getIdentity launches VK.login instead of reusing the rejected
        // token.
        return AloneLoginReqManager.get().getToken4Sns(info, map).map(new Func1<Result<TokenInfo>, Result<TokenInfo>>() {
            @Override
            public Result<TokenInfo> call(Result<TokenInfo> tokenInfoResult) {
                if (msg.equals(tokenInfoResult.getInfo())) {
                    clearVK(activity);
                    VK.logout();
                }
                return tokenInfoResult;
            }
        });
    }

    private void setVk(Context activity, String vkAt) {
        // The preference file is named after the package and opened in private mode. The key
        // is the package name followed by "vk", and setVk, getVK and clearVK must all use the same
        // key.
        SharedPreferences.Editor spe = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).edit();
        spe.putString(activity.getPackageName() + "vk", vkAt);
        spe.apply();
    }

    private String getVK(Context activity) {
        SharedPreferences sp = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        return sp.getString(activity.getPackageName() + "vk", "");
    }

    private void clearVK(Context activity) {
        SharedPreferences.Editor spe = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).edit();
        spe.remove(activity.getPackageName() + "vk");
        spe.apply();
    }


    //logout
    public void logoutAccount() {
        // Both the cache and the VK session are cleared, so neither branch of getIdentity reuses
        // the old account.
        clearVK(activity);
        VK.logout();
    }
    public Observable<ShareResult> shareUrl(ShareData data) {
        // Stored when shareUrl is called rather than on subscription, so integratedShare posts
        // whatever data the most recent shareUrl call passed.
        shareData=data;
        return Observable.create(new Observable.OnSubscribe<ShareResult>() {
            @Override
            public void call(Subscriber<? super ShareResult> subscriber) {
                shareSubscriber = subscriber;
                // When already logged in, the post goes out at once. Otherwise isShare marks the
                // coming authorization result as belonging to a share, and onActivityResult hands
                // it to vkShareResult.
                if(VK.isLoggedIn()){ //上次登录
                    integratedShare();
                }else {
                    isShare = true;
                    ArrayList<VKScope> scopeList = new ArrayList<VKScope>();
                    scopeList.add(VKScope.OFFLINE);
                    scopeList.add(VKScope.FRIENDS);
                    scopeList.add(VKScope.PHOTOS);
                    scopeList.add(VKScope.WALL);
                    VK.login(activity, scopeList);
                }



            }
        });
    }
    private String getPath(Activity activity,  Uri uri){
        if ("file".equals(uri.getScheme())){
            return uri.getPath();
        }
        String[] filePathColumns={MediaStore.Images.Media.DATA};
        Cursor c =activity.getContentResolver().query(uri, filePathColumns,null,null,null);
        if (c != null){
            int columnIndex =c.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            c.moveToFirst();
            String imagePath =c.getString(columnIndex);
            return "file://" + imagePath;

        }  else  {
            SDKLog.i("-------->cursor is null");
            return "";
        }


    }

    //分享
    private void integratedShare() {


        // Stays empty, so VKWallPostCommand skips the photo upload and sends url as the
        // attachment.
        ArrayList<Uri> photos = new ArrayList<Uri>();
        int friendsOnly=0;
        int fromGroup=0;
        int ownerId = 0;
        String url="";
        // Each option defaults to 0 and, when present, must hold an Integer for the int cast. url
        // may be any object and is sent as its toString.
        if(shareData.extra.containsKey("friendsOnly")){
            friendsOnly = (int) shareData.extra.get("friendsOnly");
        }
        if(shareData.extra.containsKey("fromGroup")){
            fromGroup = (int) shareData.extra.get("fromGroup");
        }
        if(shareData.extra.containsKey("ownerId")){
            ownerId = (int) shareData.extra.get("ownerId");
        }
        if(shareData.extra.containsKey("url")){
            url = shareData.extra.get("url").toString();
        }
        VKWallPostCommand wallPost = new VKWallPostCommand(shareData.title,url, photos,ownerId,friendsOnly,fromGroup);
        // VK.execute runs the command and calls back. Success emits one ShareResult without
        // completing the stream, and an API failure ends it with a ShareError carrying the VK
        // error code.
        VK.execute(wallPost, new VKApiCallback() {
            @Override
            public void success(Object o) {
                SDKLog.i("-------->success");
                ShareResult result = new ShareResult();
                result.type = "vk";
                result.status = true;
                shareSubscriber.onNext(result);
            }

            @Override
            public void fail(@NotNull VKApiExecutionException e) {
                SDKLog.i("-------->"+e.getErrorMsg());
                shareSubscriber.onError(new ShareError("分享失败"+e.getCode()));

            }
        });
    }
    /**
     * Builds a wall.post request from the share options, optionally uploading one photo first and
     * attaching it.
     */
    class VKWallPostCommand extends ApiCommand {
        private String message;
        private List<Uri> photos;
        private int ownerId;
        private int friendsOnly;
        private int fromGroup;
        private String attachments;

        public VKWallPostCommand(String message,String url, List<Uri> photos, int ownerId, int friendsOnly, int fromGroup) {
            this.message = message;
            this.photos = photos;
            this.ownerId = ownerId;
            this.friendsOnly = friendsOnly;
            this.fromGroup = fromGroup;
            this.attachments = url;
        }

        @Override
        protected Object onExecute(@NotNull VKApiManager manager) throws InterruptedException, IOException, VKApiException {
            // The API version comes from the manager's config, so every call in this command
            // matches the client's configured version.
            VKMethodCall.Builder wallPostCallBuilder = new VKMethodCall.Builder()
                    .method("wall.post")
                    .args("friends_only", friendsOnly)
                    .args("from_group", fromGroup)
                    .version(manager.getConfig().getVersion())
                    .args("attachments", attachments)

                    .args("message", message);
            // owner_id is sent only when nonzero; 0 leaves the choice to the server's default.
            if (ownerId != 0) {
                wallPostCallBuilder.args("owner_id", ownerId);
            }

            // Only the first photo is uploaded, and its saved attachment string is passed as
            // attachments after the url.
            if (!photos.isEmpty()) {
                VKServerUploadInfo serverUploadInfo = getServerUploadInfo(manager);
                Uri photoUri = photos.get(0);
                wallPostCallBuilder.args("attachments", uploadPhoto(photoUri, serverUploadInfo, manager));
            }

            VKMethodCall call = wallPostCallBuilder.build();
            return manager.execute(call, new ResponseApiParser());
        }

        private VKServerUploadInfo getServerUploadInfo(VKApiManager manager) throws InterruptedException, VKApiException, IOException {
            // Asks VK for the address that wall photos are uploaded to; uploadPhoto posts the file
            // there.
            VKMethodCall call = new VKMethodCall.Builder()
                    .method("photos.getWallUploadServer")
                    .version(manager.getConfig().getVersion())
                    .build();
            return manager.execute(call, new ServerUploadInfoParser());
        }

        private String uploadPhoto(Uri photo, VKServerUploadInfo serverUploadInfo, VKApiManager manager) throws InterruptedException, VKApiException, IOException {
            // Uploading takes three calls. This multipart POST sends the file as image.jpg with a
            // five-minute timeout and a retry count of 3. photos.saveWallPhoto then receives the
            // returned server, photo and hash, and its attachment string is the result.
            VKHttpPostCall call = new VKHttpPostCall.Builder()
                    .url(serverUploadInfo.getUploadUrl())
                    .args("photo", photo, "image.jpg")
                    .timeout(TimeUnit.MINUTES.toMillis(5))
                    .retryCount(3)
                    .build();
            VKFileUploadInfo fileUploadInfo = manager.execute(call, null, new FileUploadInfoParser());
            VKMethodCall methodCall = new VKMethodCall.Builder()
                    .method("photos.saveWallPhoto")
                    .args("server", fileUploadInfo.getServer())
                    .args("photo", fileUploadInfo.getPhoto())
                    .args("hash", fileUploadInfo.getHash())
                    .version(manager.getConfig().getVersion())
                    .build();
            return manager.execute(methodCall, new SaveInfoParser()).getAttachment();
        }
    }
}
