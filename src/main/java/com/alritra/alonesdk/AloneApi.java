package com.alritra.alonesdk;

import android.content.Context;

import com.alritra.alonesdk.internal.data.info.LoginInfo;
import com.alritra.alonesdk.internal.data.info.TokenInfo;
import com.alritra.alonesdk.internal.data.info.UserListInfo;
import com.alritra.alonesdk.internal.event.ShareData;
import com.alritra.alonesdk.login.IdentityInfo;
import com.alritra.alonesdk.pay.PayReq;

import java.util.HashMap;

/***
 * 离线SDK提供给游戏端调用的API接口
 */
public interface AloneApi {

    /**
     * 设置唯一的，全局的callback，用于处理游戏中随时会被调用的消息，例如被顶号
     *
     * @param callback
     */
    void setGlobalCallback(final Callback<String> callback);

    /**
     * 获取当前登录平台的账号信息
     *
     * @param isSteal
     * @param callback
     */
    void getLoginData(final boolean isSteal, final Callback<String> callback);

    /**
     * 获取当前登录的账号信息
     *
     * @param isSteal
     * @return
     */
    String getLoginDataSync(final boolean isSteal);

    /***
     * 用户正常登出，或者从用户中心进入登录页面登录，登出该账户
     *
     * @param uid，当前登录账户的uid
     */
    void logoutAccount(final String uid);

    /**
     * 获取语言标志
     *
     * @param context
     * @param callback
     */
    void getLocaleLanguage(Context context, Callback<String> callback);

    /**
     * 设置语言标志
     *
     * @param context
     * @param previewFlag
     * @param callback
     */
    void setLocaleLanguage(Context context, String previewFlag, Callback<String> callback);

    /***
     * 直接获取登录身份
     * @param context
     * @param identityInfo  包含更新相关数据
     * @param callback
     */
    void loginByIdentity(Context context, IdentityInfo identityInfo, Callback<LoginInfo> callback);

    /****
     * 获取默认身份信息
     * @param clientId
     * @param paramMap
     * @param infoCallback
     */
    void getIdentity(String clientId, HashMap<String, String> paramMap, Callback<IdentityInfo> infoCallback);

    /** 获取SNS平台用户信息，返回为HashMap
     * @param thirdpartAppId 第三方平台Id
     * @param infoCallback 回调
     * */
    void getSnsUserInfo(String thirdpartAppId, Callback<HashMap<String, String>> infoCallback);
    /***
     * 检查identity是否合法
     * @param identityInfo
     * @param booleanCallback 成功失败都回调
     */
    void checkIdentity(IdentityInfo identityInfo, final Callback<Boolean> booleanCallback);

    /***
     * 以token登陆游戏
     * @param tokenInfo
     * @param callback
     */
    void loginByToken(TokenInfo tokenInfo, Callback<LoginInfo> callback);

    /***
     * 获取LoginInfo信息
     * @param callback
     */
    void login(Callback<LoginInfo> callback);

    /***
     * 切换账号
     * @param clientId
     * @param callback
     */
    void switchAccount(String clientId, Callback<LoginInfo> callback);

    /***
     * 切换第三方账号
     * @param clientId
     * @param paramMap
     * @param infoCallback
     */
    void switchThirdAccount(String clientId, HashMap<String, String> paramMap, Callback<LoginInfo> infoCallback);

    /***
     * 删除本地账号
     * @param clientId
     * @param callback
     */
    void removeLoginData(final String clientId, Callback<Void> callback);
  
    /**
     * 第三方平台信息绑定
     * @param platformId
     * @param identityInfo
     * @param infoCallback
     */
    void bindSns(String platformId, IdentityInfo identityInfo, Callback<LoginInfo> infoCallback);
    /***
     * 刷新用户信息
     * @param callback
     */
    void refreshUserInfo(Callback<UserListInfo> callback);

    /***
     * 关闭游戏 添加此方法，确保游戏退出时调用的是这个方法
     *
     * @param data
     */
    void exitGame(String data);

    /**
     * 设置userinfo，修改头像、昵称等
     *
     * @param userId   用户id
     * @param infoMap  用户信息
     * @param callback 回调
     */
    void setUserInfo(String userId, HashMap<String, String> infoMap, final Callback<LoginInfo> callback);


    /**
     * 上传头像，文件单位是byte
     *
     * @param uploadUrl    上传路径
     * @param avatarCallback 回调，带有头像地址
     */
    void uploadAvatar(String uploadUrl, Callback<LoginInfo> avatarCallback);

    /**
     * 设置头像
     *
     * @param avatar
     * @param avatarCallback
     */
    void setAvatar(String avatar, Callback<LoginInfo> avatarCallback);

    /**
     * 调用 Share，发送 Url 链接
     *
     * @param shareData the share content of the ContentData we want to send
     * @param callback  the callback define action for the share status callback
     */
    void shareUrl(ShareData shareData, Callback<String> callback);

    /**
     * @param shareData the shareImage the of ContentData we want to send
     * @param callback  the callback define action for the share status callback
     */
    void sharePic(ShareData shareData, Callback<String> callback);

    /**
     * PayReq pay接口
     *
     * @param payReq 传入TY的服务器以把Token+订单信息存入
     */
    void pay(PayReq payReq, Callback<String> callback);

    /**
     * PayReq 补单接口
     *
     * @param payReq 传入TY的服务器以把Token+订单信息存入
     */
    void consume(PayReq payReq, Callback<String> callback);

    /**
     * Passes a type key and a free-form param string to a third-party extension; nothing is
     * returned to the caller.
     */
    void thirdExtend(String type, String param);

    /**
     * TYResultSubscriber calls this with AlriTraClientID.googlePlay, a JSON string whose "action"
     * names the request, and a null callback. Callers may therefore leave the callback out.
     */
    void thirdExtendWithCallback(String type, String param, Callback<String> callback);

    /**
     * 判断推送权限
     *
     * @return  推送权限（默认开启，关闭后返回false）
     */
    boolean checkPushPermissions();

    /**
     * 判断权限
     *
     * @param context 上下文
     * @param permissions 待检测的权限字符串
     * @param permission 权限列表
     * @return 是否有权限
     */
    boolean checkPermissions(Context context, String[] permissions, String permission);

    /**
     * 跳转到对应权限的设置页面
     */
    void jumpToSetting();

    /**
     *
     * @param adId  广告位Id
     * @param subeventType  小事件类型
     * @param bundle 原始数据
     * @param adRewardNum  领取数量
     * @param adShowSource 展示来源
     * @return 是否播放成功
     */
    boolean showRewardVideo(String adId, String subeventType, String bundle, int adRewardNum, int adShowSource);
}
