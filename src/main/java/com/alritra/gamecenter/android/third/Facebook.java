/*
 * Wraps Facebook login and sharing, Messenger templates and a WhatsApp send intent behind RxJava
 * Observables for one host Activity. onActivityCreate must run first. It stores the Activity,
 * creates the CallbackManager and both dialogs, and registers the login and share callbacks.
 * getIdentity, shareUrl and sharePic do nothing until subscribed. On subscription they store their
 * subscriber and context in fields and start the SDK flow. The registered callbacks later read
 * those fields to build results and analytics events, once the host forwards onActivityResult. The
 * fields are shared across calls, so a new login or share replaces the subscriber of the previous
 * one.
 */
package com.alritra.gamecenter.android.third;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;

import com.barton.log.ebarton.EventType;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.ShareMessengerGenericTemplateContent;
import com.facebook.share.model.ShareMessengerGenericTemplateElement;
import com.facebook.share.model.ShareMessengerMediaTemplateContent;
import com.facebook.share.model.ShareMessengerURLActionButton;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.MessageDialog;
import com.facebook.share.widget.ShareDialog;
import com.alritra.alonesdk.internal.data.info.TokenInfo;
import com.alritra.alonesdk.internal.data.server.Result;
import com.alritra.alonesdk.internal.event.ShareData;
import com.alritra.alonesdk.internal.exception.LoginError;
import com.alritra.alonesdk.internal.exception.ShareError;
import com.alritra.alonesdk.internal.log.gasdk.GASDKManager;
import com.alritra.gamesdk.log.gasdk.SDKParamsBuilder;
import com.alritra.alonesdk.internal.login.AloneLoginReqManager;
import com.alritra.alonesdk.internal.share.ShareResult;
import com.alritra.alonesdk.login.IdentityInfo;
import com.alritra.gamecenter.android.thirdSDK.manager.ThirdSDKManager;
import com.alritra.gamesdk.util.SDKLog;

import java.io.File;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class Facebook {

    /**
     * Set when a shareUrl Observable is subscribed and cleared to null when a sharePic one is. The
     * dialog callbacks push the outcome here.
     */
    private Subscriber<? super ShareResult> mShareUrlSubscriber;
    /**
     * Set when a sharePic Observable is subscribed and cleared to null when a shareUrl one is, so
     * at most one of the two share subscribers is non-null at a time.
     */
    private Subscriber<? super ShareResult> mSharePicSubscriber;
    /**
     * Subscriber of the most recent getIdentity subscription. The login callbacks call onNext on
     * success and onError on cancel or failure, and never call onCompleted.
     */
    private Subscriber<? super IdentityInfo> loginSub;
    /**
     * The extras map given to getIdentity. It is passed unchanged into IdentityInfo.extras on
     * success.
     */
    private HashMap<String, String> loginExtras;
    /**
     * Channel type from getIdentity. It is copied into IdentityInfo.type and resolved through
     * ThirdSDKManager for every login event.
     */
    private String loginType;
    private String loginTrackId;//上报用的loginId
    /**
     * Taken from the sdk_interface_type extra, or an empty string when that entry is missing or
     * empty.
     */
    private String interfaceType;
    /**
     * Assigned as soon as shareUrl or sharePic is called, not on subscription, so results report
     * the type of whichever call was made last.
     */
    private ShareData shareData;
    /**
     * Read permissions of the latest getIdentity. It stays null until then, which is why the login
     * callbacks check it before adding it to events.
     */
    List<String> permissions;
    /**
     * Host Activity from onActivityCreate. Login, both dialogs and the send intents all depend on
     * it, so every other method needs onActivityCreate to have run.
     */
    private Activity act;
    private ShareDialog shareDialog;
    private MessageDialog messageDialog;
    private ShareResult shareResult = new ShareResult();
    /**
     * One manager shared by the login callback and both dialog callbacks. It is null until
     * onActivityCreate runs, which onActivityResult guards against.
     */
    private CallbackManager callbackManager;

    /**
     * Must be called once per host Activity before any login or share. Calling it again replaces
     * the Activity, manager and dialogs and registers fresh callbacks on the new manager.
     */
    public void onActivityCreate(Activity act) {
        this.act = act;
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this.act);
        messageDialog = new MessageDialog(this.act);
        try {
            // Logs a Base64 SHA digest of each signing certificate. Any exception is only logged,
            // so setup still goes on to register the callbacks below.
            PackageInfo info = act.getPackageManager().getPackageInfo(
                    act.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                SDKLog.i("KeyHash:" + Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (Exception e) {
            SDKLog.e(e.getMessage(), e);
        }
        // The login callback reads loginType, loginTrackId, interfaceType and permissions, which
        // getIdentity sets just before starting the login, so events carry the values of the
        // latest attempt.
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        SDKLog.i("facebook login success");
                        GASDKManager.getGASDK()
                                .track(EventType.LOGIN, "sdk_c_login_by_channel_succ",
                                        SDKParamsBuilder.newInstance()
                                                .append("sdk_login_type", ThirdSDKManager.get().getSdkLoginType(loginType))
                                                .append("sdk_login_channel_type", loginType)
                                .append("sdk_login_track_id", loginTrackId)
                                .append("sdk_interface_type", interfaceType)
                                .append("sdk_event_tips", permissions != null ? permissions.toString() : "")
                                .append("sdk_event_type", "normal"));

                        // Without a pending subscriber the success is only tracked and no identity
                        // is built.
                        if (loginSub != null) {
                            AccessToken accessToken = loginResult.getAccessToken();
                            IdentityInfo result = new IdentityInfo();
                            result.type = loginType;
                            result.extras = loginExtras;
                            result.snsType = "fb";
                            // The identity is the Facebook user id and the access token is stored
                            // in ids under the key snsToken.
                            result.indentity = accessToken.getUserId();
                            HashMap<String, String> ids = new HashMap<>();
                            ids.put("snsToken", accessToken.getToken());
                            result.ids = ids;
                            loginSub.onNext(result);
                        }
                    }

                    @Override
                    public void onCancel() {
                        SDKLog.i("facebook login cancel");
                        GASDKManager.getGASDK()
                                .track(EventType.LOGIN, "sdk_c_login_by_channel_fail",
                                        SDKParamsBuilder.newInstance()
                                                .append("sdk_login_type", ThirdSDKManager.get().getSdkLoginType(loginType))
                                                .append("sdk_login_channel_type", loginType)
                                        .append("sdk_login_track_id", loginTrackId)
                                        .append("sdk_interface_type", interfaceType)
                                        .append("sdk_channel_error_msg", "facebook login cancel")
                                        .append("sdk_channel_error_code", "defualt_params")
                                        .append("sdk_event_tips", permissions != null ? permissions.toString() : "")
                                        .append("sdk_event_type", "abnormal"));
                        // Logs out before reporting, so a cancelled attempt leaves no Facebook
                        // session behind.
                        logoutAccount();
                        if (loginSub != null) {
                            loginSub.onError(new LoginError("登录取消"));
                        }
                    }

                    @Override
                    public void onError(FacebookException e) {
                        SDKLog.i("facebook login failed");
                        //上报登录渠道失败事件
                        GASDKManager.getGASDK()
                                .track(EventType.LOGIN, "sdk_c_login_by_channel_fail",
                                        SDKParamsBuilder.newInstance()
                                .append("sdk_login_type", ThirdSDKManager.get().getSdkLoginType(loginType))
                                .append("sdk_login_channel_type", loginType)
                                .append("sdk_login_track_id", loginTrackId)
                                .append("sdk_interface_type", interfaceType)
                                .append("sdk_channel_error_msg", e.getMessage())
                                .append("sdk_channel_error_code", "defualt_params")
                                .append("sdk_event_tips", permissions != null ? permissions.toString() : "")
                                .append("sdk_event_type", "abnormal"));
                        // Same order as cancel: track, log out, then onError. The exception itself
                        // is only logged when a subscriber exists.
                        logoutAccount();
                        if (loginSub != null) {
                            loginSub.onError(new LoginError("登录失败"));
                            SDKLog.e(e.getMessage(), e);
                        }
                    }
                });

        // Precondition: shareUrl or sharePic has already set shareData, because every branch reads
        // shareData.type. The single shareResult instance is mutated and re-sent, so every success
        // delivers the same object. Only the latest share's subscriber is set: each share clears
        // the other kind's.
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                SDKLog.i("------分享成功------");
                shareResult.status = true;
                shareResult.type = shareData.type;
                if (mShareUrlSubscriber != null)
                    mShareUrlSubscriber.onNext(shareResult);
                if (mSharePicSubscriber != null)
                    mSharePicSubscriber.onNext(shareResult);
            }

            @Override
            public void onCancel() {
                SDKLog.i("------分享取消------");
                shareResult.status = false;
                shareResult.type = shareData.type;
                if (mShareUrlSubscriber != null)
                    mShareUrlSubscriber.onError(new ShareError("分享取消"));
                if (mSharePicSubscriber != null)
                    mSharePicSubscriber.onError(new ShareError("分享取消"));
            }

            @Override
            public void onError(FacebookException error) {
                SDKLog.i("------分享失败------" + error.getMessage());
                shareResult.status = false;
                shareResult.type = shareData.type;
                if (mShareUrlSubscriber != null)
                    mShareUrlSubscriber.onError(new ShareError("分享失败"));
                if (mSharePicSubscriber != null)
                    mSharePicSubscriber.onError(new ShareError("分享失败"));
            }
        });
        // Mirrors the share dialog callback for Messenger. Both dialogs report through the same
        // callbackManager, so results arrive when onActivityResult forwards the Share or Message
        // request codes.
        messageDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                SDKLog.i("------分享成功------");
                shareResult.status = true;
                shareResult.type = shareData.type;
                if (mShareUrlSubscriber != null)
                    mShareUrlSubscriber.onNext(shareResult);
                if (mSharePicSubscriber != null)
                    mSharePicSubscriber.onNext(shareResult);
            }

            @Override
            public void onCancel() {
                SDKLog.i("------分享取消------");
                shareResult.status = false;
                shareResult.type = shareData.type;
                if (mShareUrlSubscriber != null)
                    mShareUrlSubscriber.onError(new ShareError("分享取消"));
                if (mSharePicSubscriber != null)
                    mSharePicSubscriber.onError(new ShareError("分享取消"));
            }

            @Override
            public void onError(FacebookException error) {
                SDKLog.i("------分享失败------" + error.getMessage());
                shareResult.status = false;
                shareResult.type = shareData.type;
                if (mShareUrlSubscriber != null)
                    mShareUrlSubscriber.onError(new ShareError("分享失败"));
                if (mSharePicSubscriber != null)
                    mSharePicSubscriber.onError(new ShareError("分享失败"));
            }
        });
    }

    /**
     * Delegates entirely to AloneLoginReqManager.getToken4Sns with the identity and extras as
     * given.
     */
    public Observable<Result<TokenInfo>> getToken(final IdentityInfo identity, HashMap<String, String> extras) {
        return AloneLoginReqManager.get().getToken4Sns(identity, extras);
    }

    /**
     * Ends the Facebook session. Login cancel, login error and onDestroy all call it.
     */
    public void logoutAccount() {
        LoginManager.getInstance().logOut();
    }

    /**
     * Nothing happens until subscription. Each subscription overwrites the login fields, so with
     * two pending subscribers only the later one receives the result. The extras map must not be
     * null, because it is read at once.
     */
    public Observable<IdentityInfo> getIdentity(final String type, final HashMap<String, String> extras) {

        return Observable.create(new Observable.OnSubscribe<IdentityInfo>() {
            @Override
            public void call(Subscriber<? super IdentityInfo> subscriber) {
                // These fields must be set before the login starts, because the callbacks
                // registered in onActivityCreate read them when the result arrives.
                loginType = type;
                loginExtras = extras;
                loginSub = subscriber;
                /****************登录事件上报start**********************/
                loginTrackId = TextUtils.isEmpty(extras.get("sdk_login_track_id"))
                        ? "":extras.get("sdk_login_track_id");
                interfaceType = TextUtils.isEmpty(extras.get("sdk_interface_type"))
                        ? "":extras.get("sdk_interface_type");
                // The extra value is added as one permission string. For example,
                // fb_extra_permissions "email" gives [public_profile, email], while a missing key
                // gives [public_profile] alone.
                if (extras.containsKey("fb_extra_permissions")) {
                    SDKLog.i("=======" + extras.get("fb_extra_permissions"));
                    permissions = Arrays.asList("public_profile", extras.get("fb_extra_permissions"));
                } else {
                    permissions = Arrays.asList("public_profile");
                }
                // The start event is tracked before logInWithReadPermissions, so every attempt has
                // a start event even if the login never returns.
                GASDKManager.getGASDK().track(EventType.LOGIN, "sdk_c_login_by_channel_start",
                        SDKParamsBuilder.newInstance().append("sdk_login_channel_type", type)
                        .append("sdk_login_type", ThirdSDKManager.get().getSdkLoginType(type))
                        .append("sdk_login_track_id", loginTrackId)
                        .append("sdk_interface_type", interfaceType)
                        .append("sdk_event_tips", permissions.toString())
                        .append("sdk_event_type", "normal"));
                /****************end**********************/

                LoginManager.getInstance().logInWithReadPermissions(act,permissions);
            }
        });
    }

    // 从SharePreference拿UserId
    public static String getUserId(Context context) {
        // Reads the preferences file named after the package, with the package name as the key
        // prefix. For package a.b the key is a.buserId. The result is an empty string when the key
        // is absent.
        SharedPreferences pref = context
                .getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        return pref.getString(context.getPackageName() + "userId", "");
    }

    // 获取Token过期标志
    public static boolean getIsExpire(Context context) {
        // Uses the same file and prefix as getUserId. It returns true when the flag was never
        // stored, so a missing entry counts as expired.
        SharedPreferences pref = context
                .getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        return pref.getBoolean(context.getPackageName() + "isExpire", true);
    }

    /**
     * The returned Observable does its subscription work on an io thread and delivers results on
     * the main thread. A result reaches the subscriber only through the dialog callbacks
     * registered in onActivityCreate.
     */
    public Observable<ShareResult> shareUrl(final ShareData shareData) {
        this.shareData = shareData;
        return Observable.create(new Observable.OnSubscribe<ShareResult>() {
            @Override
            public void call(Subscriber<? super ShareResult> subscriber) {
                // Replaces any earlier share subscriber and clears the picture one, so a pending
                // sharePic no longer receives results.
                mShareUrlSubscriber = subscriber;
                mSharePicSubscriber = null;
                Map extra = shareData.extra;
                String title = shareData.title;
                String content = shareData.desc;
                SDKLog.i("facebook share" + shareData.title);
                // extra must hold a non-null sharePlatform. Otherwise the equals call below throws
                // inside the subscription.
                String sharePlatform = (String) extra.get("sharePlatform"); //分享平台
                String url = (String) extra.get("url");
                String imgUrl = "";
                String messengerPageId = "";
                // Only the messenger path reads imgUrl and messengerPageId. For facebook and
                // whatsapp, imgUrl and the page id stay empty strings.
                if (sharePlatform.equals("messenger")) {

                    imgUrl = (String) extra.get("imgUrl");

                    url = (String) extra.get("url");

                    messengerPageId = (String) extra.get("messengerPageId");
                }
                // Always empty on this path. It is kept only to fill the sendUrl parameter and the
                // log line.
                String imgLocalUrl = "";

                SDKLog.i("---imgLocalUrl:--" + imgLocalUrl);
                SDKLog.i("---imgUrl:--" + imgUrl);
                SDKLog.i("---url:--" + url);

                // The title comes from shareData.title and the description from shareData.desc,
                // whereas sharePic reads shareData.content.
                sendUrl(title, imgUrl, content, url, sharePlatform, imgLocalUrl, messengerPageId);

            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same threading as shareUrl. It takes a local file for facebook and whatsapp, and remote URLs
     * plus a page id for messenger.
     */
    public Observable<ShareResult> sharePic(final ShareData shareData) {
        this.shareData = shareData;
        return Observable.create(new Observable.OnSubscribe<ShareResult>() {
            @Override
            public void call(Subscriber<? super ShareResult> subscriber) {
                /******************************shareData参数解析**************************************/
                mSharePicSubscriber = subscriber;
                mShareUrlSubscriber = null;
                String title = shareData.title;
                // The text comes from shareData.content here. It is used as the Messenger subtitle
                // and as the WhatsApp image description.
                String content = shareData.content;
                // 文件存储在本地的位置
                String imgLocalUrl = "";
                Map extra = shareData.extra;
                String sharePlatform = (String) extra.get("sharePlatform");//whatsapp,facebook,messenger等
                String shareType = (String) extra.get("shareType");
                String imgUrl = ""; //线上图片URL
                String url = "";    //跳转链接
                String messengerPageId = "";
                // sharePlatform must be non-null, since equals is called on it. Any platform other
                // than the three known ones leaves all paths empty, and sendPic then does nothing.
                if (sharePlatform.equals("facebook") || sharePlatform.equals("whatsapp")) {
                    imgLocalUrl = (String) extra.get("imgLocalUrl");
                } else if (sharePlatform.equals("messenger")) {
                    //messenger分享参数
                    imgUrl = (String) extra.get("imgUrl");
                    url = (String) extra.get("url");
                    messengerPageId = (String) extra.get("messengerPageId");
                }
                SDKLog.i("---imgLocalUrl:--" + imgLocalUrl);
                SDKLog.i("---imgUrl:--" + imgUrl);
                SDKLog.i("---sharePlatform:--" + sharePlatform);
                // shareType is passed as read and may be null. sendPic calls shareType.equals on
                // the facebook and messenger paths but uses null-tolerant checks for whatsapp.
                sendPic(title, url, imgUrl, content, imgLocalUrl, sharePlatform, messengerPageId, shareType);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());//异步订阅事件，设置订阅回调在主线程接收的时间

    }

    /**
     * Routes by sharePlatform. facebook shares the link, messenger builds a generic template with
     * one URL button, and whatsapp sends plain text. Any other value does nothing and leaves the
     * subscriber without a result.
     */
    private void sendUrl(String title, String imgUrl, String desc, String url, String sharePlatform, String
                         imgLocalUrl, String messengerPageId) {
        // An empty or null url ends the share with onError before any platform branch, so no
        // dialog or intent is started.
        if (TextUtils.isEmpty(url)) {
            mShareUrlSubscriber.onError(new Error("The url can't be empty"));
            return;
        }

        switch (sharePlatform) {
            case "facebook": {
                // When the dialog can show link content it is shown, and its outcome reaches the
                // subscriber through the registered callback.
                if (ShareDialog.canShow(ShareLinkContent.class)) {
                    ShareLinkContent linkContent = new ShareLinkContent.Builder()
                            .setContentUrl(Uri.parse(url))
                            .build();
                    shareDialog.show(linkContent);
                } else {
                    ShareLinkContent linkContent = new ShareLinkContent.Builder()
                            .setContentUrl(Uri.parse(url))
                            .build();
                    // Fallback when the dialog cannot show. ShareApi gets a null callback, so
                    // nothing in this class reports this path's outcome to the subscriber.
                    ShareApi.share(linkContent, null);
                }
            }
            break;
            // Messenger needs a title for both the button and the element. A missing title ends
            // with onError before any template is built.
            case "messenger": {
                if (TextUtils.isEmpty(title)) {
                    mShareUrlSubscriber.onError(new Error("The title can't be empty"));
                    return;
                }
                ShareMessengerURLActionButton urlButton = new ShareMessengerURLActionButton.Builder()
                        .setTitle(title)
                        .setUrl(Uri.parse(url))
                        .build();
                ShareMessengerGenericTemplateElement genericTemplateElement = new ShareMessengerGenericTemplateElement.Builder()
                        .setTitle(title)
                        .setImageUrl(Uri.parse(imgUrl))
                        .setButton(urlButton)
                        .build();
                ShareMessengerGenericTemplateContent genericTemplateContent = new ShareMessengerGenericTemplateContent.Builder()
                        .setPageId(messengerPageId)
                        .setGenericTemplateElement(genericTemplateElement)
                        .build();

                // If the Message dialog cannot show this content, nothing is shown and the
                // subscriber receives nothing.
                if (messageDialog.canShow(genericTemplateContent)) {
                    messageDialog.show(genericTemplateContent);
                }
            }
            break;
            // The url becomes the shared text, with title and desc as extras. The intent is
            // limited to the com.whatsapp package and wrapped in a chooser. No callback reports
            // its outcome.
            case "whatsapp": {

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, url);
                sendIntent.putExtra(Intent.EXTRA_TITLE, title);
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, desc);
                sendIntent.setType("text/plain");
                sendIntent.setPackage("com.whatsapp");
                act.startActivity(Intent.createChooser(sendIntent, "分享"));
            }
            break;
        }
    }

    /**
     * Handles image or video for each platform. Failures found here go straight to
     * mSharePicSubscriber, while outcomes of shown dialogs arrive through the registered
     * callbacks.
     */
    private void sendPic(String title, String url, String imgUrl, String content, String imgLocalUrl, String sharePlatform, String messengerPageId, String shareType) {
        // Only the whatsapp branch fills this URI.
        Uri uri = null;
        // On this path shareType must be non-null because equals is called on it. A value other
        // than image or video shares nothing.
        if (sharePlatform.equals("facebook")) {
            if (shareType.equals("image")) {
                if (ShareDialog.canShow(SharePhotoContent.class)) {
                    // decodeFile returns null for a missing or undecodable file. That case ends
                    // the share with a ShareError instead of showing an empty dialog.
                    Bitmap bitmap = BitmapFactory.decodeFile(imgLocalUrl);
                    if (bitmap == null) {
                        mSharePicSubscriber.onError(new ShareError("图片地址错误"));
                        return;
                    }
                    SharePhoto photo = new SharePhoto.Builder()
                            .setBitmap(bitmap)
                            .build();
                    SharePhotoContent photoContent = new SharePhotoContent.Builder()
                            .addPhoto(photo)
                            .build();
                    shareDialog.show(photoContent);
                } else {
                    Bitmap bitmap = BitmapFactory.decodeFile(imgLocalUrl);
                    if (bitmap == null) {
                        mSharePicSubscriber.onError(new ShareError("图片地址错误"));
                        return;
                    }
                    SharePhoto photo = new SharePhoto.Builder()
                            .setBitmap(bitmap)
                            .build();
                    SharePhotoContent photoContent = new SharePhotoContent.Builder()
                            .addPhoto(photo)
                            .build();
                    ShareApi.share(photoContent, null);
                }
            } else if (shareType.equals("video")) {
                if (ShareDialog.canShow(ShareVideoContent.class)) {
                    // Videos are referenced by a file URI built from the local path and are not
                    // decoded first, so a missing file is not caught here.
                    Uri videoUri = Uri.fromFile(new File(imgLocalUrl));
                    ShareVideo video = new ShareVideo.Builder()
                            .setLocalUrl(videoUri)
                            .build();
                    ShareVideoContent videoContent = new ShareVideoContent.Builder()
                            .setVideo(video)
                            .build();
                    shareDialog.show(videoContent);
                } else {
                    Uri videoUri = Uri.fromFile(new File(imgLocalUrl));
                    ShareVideo video = new ShareVideo.Builder()
                            .setLocalUrl(videoUri)
                            .build();
                    ShareVideoContent videoContent = new ShareVideoContent.Builder()
                            .setVideo(video)
                            .build();
                    ShareApi.share(videoContent, null);
                }
            }


        } else if (sharePlatform.equals("messenger")) {
            // Same title rule as sendUrl. The title labels both the URL button and, for images,
            // the template element.
            if (TextUtils.isEmpty(title)) {
                mSharePicSubscriber.onError(new Error("The title can't be empty"));
                return;
            }
            ShareMessengerURLActionButton urlButton = new ShareMessengerURLActionButton.Builder()
                    .setTitle(title)
                    .setUrl(Uri.parse(url))
                    .build();
            // The image template shows imgUrl with title and subtitle. The video template below
            // uses the same url for both the media and the button.
            if (shareType.equals("image")) {
                ShareMessengerGenericTemplateElement genericTemplateElement = new ShareMessengerGenericTemplateElement.Builder()
                        .setTitle(title)
                        .setSubtitle(content)
                        .setImageUrl(Uri.parse(imgUrl))
                        .setButton(urlButton)
                        .build();
                ShareMessengerGenericTemplateContent genericTemplateContent = new ShareMessengerGenericTemplateContent.Builder()
                        .setPageId(messengerPageId)
                        .setGenericTemplateElement(genericTemplateElement)
                        .build();
                if (messageDialog.canShow(genericTemplateContent)) {
                    messageDialog.show(genericTemplateContent);
                }
            } else if (shareType.equals("video")) {
                ShareMessengerMediaTemplateContent mediaTemplateContent = new ShareMessengerMediaTemplateContent.Builder()
                        .setPageId(messengerPageId)
                        .setMediaType(ShareMessengerMediaTemplateContent.MediaType.VIDEO)
                        .setMediaUrl(Uri.parse(url))
                        .setButton(urlButton)
                        .build();
                if (messageDialog.canShow(mediaTemplateContent)) {
                    messageDialog.show(mediaTemplateContent);
                }
            }

        } else if (sharePlatform.equals("whatsapp")) {
            // Image and video share the content as a stream. Unlike sendUrl, the intent is started
            // directly, without a chooser.
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            if ("image".equals(shareType)) {
                Bitmap bitmap = BitmapFactory.decodeFile(imgLocalUrl);
                // The decoded bitmap is saved into MediaStore so the share carries a content URI.
                // insertImage returns null on failure, which leaves uri null.
                String albumPath = MediaStore.Images.Media.insertImage(act.getContentResolver(), bitmap, title, content);
                uri = albumPath != null ? Uri.parse(albumPath) : null;
            } else if ("video".equals(shareType)) {
                File videoFile = new File(imgLocalUrl);
                // The video URI is parsed from the raw file path, so it carries no file or content
                // scheme.
                uri = Uri.parse(videoFile.toString());
            }
            // Catches a failed image insert and any shareType other than image or video, since
            // both leave uri null.
            if (uri == null || TextUtils.isEmpty(uri.toString())) {
                mSharePicSubscriber.onError(new Error("图片不存在"));
                return;
            }
            SDKLog.i("---uri:---" + uri.toString());
            sendIntent.putExtra(Intent.EXTRA_STREAM, uri);

            if ("image".equals(shareType)) {
                sendIntent.setType("image/*");
            } else if ("video".equals(shareType)) {
                sendIntent.setType("video/*");
            }
            sendIntent.setPackage("com.whatsapp");
            // The launch is not wrapped in a try block, and no callback reports the result of this
            // intent.
            act.startActivity(sendIntent);
        }
    }

    /**
     * Only the Login, Share and Message request codes are forwarded, so other activity results the
     * host receives are ignored. The host must call this for any login or dialog outcome to reach
     * the subscribers.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode()
                || requestCode == CallbackManagerImpl.RequestCodeOffset.Share.toRequestCode()
                || requestCode == CallbackManagerImpl.RequestCodeOffset.Message.toRequestCode()) {
            if (callbackManager != null) {
                callbackManager.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Ends the Facebook session when the host is destroyed. It does not clear the subscribers or
     * the stored Activity.
     */
    public void onDestroy() {
        SDKLog.i("----onDestroy---");
        logoutAccount();
    }
}
