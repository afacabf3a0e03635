/*
 * Routes JSON commands from the game to SDKCmd handlers by name. init loads the native library and
 * fills a static registry that maps each command name to one handler instance. callSDKFunction
 * parses an incoming JSON string with Gson into a map, looks up its "cmd" value in that registry,
 * and runs the matching handler with the whole map. init must run before callSDKFunction, or every
 * lookup misses and only an alert is logged. The remaining static methods forward to AlriTraUtil
 * and the SNSDelegate singleton and return their results unchanged.
 */
package com.melsaro.libs.sdk;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melsaro.framework.util.Log;
import com.alritra.gamesdk.util.AlriTraUtil;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 统一管理SDK接口的入口
 */
public class SDKManager {
    static final String TAG = SDKManager.class.getSimpleName();
    /**
     * Keys are the exact, case-sensitive cmd strings sent by the game. This is a plain HashMap
     * filled by init; calling init again replaces each entry with a fresh handler.
     */
    private static Map<String, SDKCmd> sdkCmds_ = new HashMap<String, SDKCmd>();
    /**
     * One Gson instance is shared by every jsonToHashMap call.
     */
    private  static Gson gson = new Gson();

    public static void init() {
        // Runs before any command is registered. If the library cannot be loaded, loadLibrary
        // throws UnsatisfiedLinkError and the registry stays empty.
        System.loadLibrary("nicai");
        // Command names do not always match class names. For example, zyy_loginByUserId runs
        // SwitchAccountCmd, and cancelLocalNotification runs CancelAllLocalNotifications.
        sdkCmds_.put("initSdk", new InitSDKCmd());
        sdkCmds_.put("updateUrl", new UpdateUrlCmd());
        sdkCmds_.put("login", new LoginCmd());
        sdkCmds_.put("getIdentity", new GetIdentity());
        sdkCmds_.put("zyy_login", new ZyyLoginCmd());
        sdkCmds_.put("zyy_loginByUserId", new SwitchAccountCmd());
        sdkCmds_.put("zyy_getVerificationCode", new GetAuthCodeCmd());
        sdkCmds_.put("zyy_resetPassword", new ResetPassWord());
        sdkCmds_.put("zyy_bindUser", new BindMobileCmd());
        sdkCmds_.put("zyy_bindThirdSdk", new BindThirdSdkCmd());

        sdkCmds_.put("checkAccountMobile", new CheckAccountIsRegisCmd());
        sdkCmds_.put("zyy_deleteLocationUserBy", new DeleteAccountByPhoneNumCmd());
        sdkCmds_.put("zyy_getTokenByPhoneNumberPassword", new LoginByPasswordCmd());
        sdkCmds_.put("zyy_getTokenByPhoneNumberCode", new LoginByAuthCodeCmd());
        sdkCmds_.put("checkThirdAccountIsRegis", new checkThirdAccountIsRegisCmd());
        sdkCmds_.put("registPhone", new registPhoneCmd());
        sdkCmds_.put("loginByThirdSDK", new LoginByThirdSDKCmd());
        sdkCmds_.put("freshLocalIdentity", new freshLocalIdentitySDKCmd());
        sdkCmds_.put("loginByType", new LoginByTypeCmd());
        sdkCmds_.put("showLocalAccount", new ShowLocalAccountCmd());
        sdkCmds_.put("upgradeAccount", new UpgradeAccountCmd());
        sdkCmds_.put("logoutAccount", new LogoutAccountCmd());
        sdkCmds_.put("setUserInfo", new SetUserInfoCmd());
        sdkCmds_.put("getUserInfo", new GetUserInfoCmd());
        sdkCmds_.put("setPreHead", new SetUserPreHeadUrlCmd());
        sdkCmds_.put("setUserAvatar", new SetUserAvatarCmd());
        sdkCmds_.put("postLifePic", new PostLifePicCmd());
        sdkCmds_.put("addFriend", new AddFriendCmd());
        sdkCmds_.put("deleteFriend", new DeleteFriendCmd());
        sdkCmds_.put("sendFriendReqVerify", new SendFriendReqVerifyCmd());
        sdkCmds_.put("getFriendList", new GetFriendListCmd());
        sdkCmds_.put("getReqFriendList", new GetReqFriendListCmd());
        sdkCmds_.put("getNearbyPlayer", new GetNearbyPlayerListCmd());
        sdkCmds_.put("postFriendContact", new PostFriendContactCmd());
        sdkCmds_.put("inviteFriendContact", new InviteFriendContactCmd());
        sdkCmds_.put("getRank", new GetRankCmd());
        sdkCmds_.put("inviteFriend", new InviteFriendCmd());
        sdkCmds_.put("reportLBS", new ReportLBSCmd());
        sdkCmds_.put("showForum", new ShowForumCmd());
        sdkCmds_.put("showCustomerService", new ShowCustomerServiceCmd());
        sdkCmds_.put("openFloatWnd", new OpenFloatWndCmd());
        sdkCmds_.put("hideFloatWnd", new HideFloatWndCmd());
        sdkCmds_.put("registerHomeKeyReceiver", new RegisterHomeKeyReceiverCmd());
        sdkCmds_.put("unregisterHomeKeyReceiver", new UnregisterHomeKeyReceiverCmd());
        sdkCmds_.put("buy", new BuyCmd());
        sdkCmds_.put("getProductlist", new GetProductlistCmd());
        sdkCmds_.put("payDiamond", new PayDiamondCmd());
        sdkCmds_.put("consumeDiamond", new ConsumeDiamondCmd());
        sdkCmds_.put("buyCoinDirect", new BuyCoinDirectCmd());
        sdkCmds_.put("buyDanjiProduct", new BuyDanjiProductCmd());
        sdkCmds_.put("thirdExtend", new ThirdExtendCmd());
        sdkCmds_.put("clickStat", new ClickStatCmd());
        sdkCmds_.put("timerStat", new TimerStatCmd());
        // The game's exit question is routed to SDKExitCmd under this name.
        sdkCmds_.put("ask_sdk_exit_ornot", new SDKExitCmd());
        sdkCmds_.put("report_client_instant_log", new ClientInstantLogCmd());
        sdkCmds_.put("complain_the_other_user", new ComplainTheOtherUserCmd());
        sdkCmds_.put("report_user_aciton", new ReportUserActionCmd());
        sdkCmds_.put("open_third_app", new OpenThirdAppCmd());
        sdkCmds_.put("third_app_install_or_not", new ThirdAppInstallOrNotCmd());
        sdkCmds_.put("hideSplashView", new HideSplashViewCmd());
        sdkCmds_.put("addLocalNotification", new AddLocalNotification());
        sdkCmds_.put("cancelLocalNotification", new CancelAllLocalNotifications());
        sdkCmds_.put("sdkShutDown", new SdkShutDownCmd());
        sdkCmds_.put("getLocaleLanguage", new SdkGetLocaleLanguageCmd());
        sdkCmds_.put("setLocaleLanguage", new SdkSetLocaleLanguageCmd());
        sdkCmds_.put("setUserCountry", new SdkSetUserCountryCmd());
        sdkCmds_.put("openMarket", new OpenMarketCmd());
        sdkCmds_.put("shareUrl", new ShareUrlCmd());
        sdkCmds_.put("sharePic", new SharePicCmd());
        sdkCmds_.put("showRewardVideo", new SdkShowRewardVideoCmd());
        sdkCmds_.put("trackBuyEvent", new SdkTrackBuyEventCmd());
        sdkCmds_.put("trackLoginEvent", new SdkTrackLoginEventCmd());
        sdkCmds_.put("getAdsStatus", new SdkGetAdsStatusEventCmd());
        sdkCmds_.put("cleanPushPars", new SdkCleanPushParsCmd());
        sdkCmds_.put("sendMail", new SendMail());
        sdkCmds_.put("setPushStatus", new SetPushStatus());
        sdkCmds_.put("initAdbox", new InitAdbox());
        sdkCmds_.put("SendFireBaseEvent",new SendFireBaseEvent() );
        sdkCmds_.put("SystemShare",new SystemShare());
    }

    /**
     * Parse errors are swallowed, so malformed JSON, an empty string and null all give an empty
     * map that callers cannot tell apart. With Gson's default handling of Object values, numbers
     * arrive as Double. For example, {"cmd":"login","id":5} gives cmd "login" and id 5.0.
     */
    public static Map<String,Object> jsonToHashMap(String json) {
        Type objectTypeRef = new TypeToken<Map<String,Object>>(){}.getType();
        Map<String, Object> map = new HashMap<>();
        try {
            map = gson.fromJson(json, objectTypeRef);
        } catch (Exception e) {

        }
        // Gson yields null for empty or "null" input
        if (map == null) {
            map = new HashMap<>();
        }

        return map;
    }

    /**
     * Input that is not a JSON object, such as an array, fails to parse into a map. It is logged
     * as NULL and dropped.
     */
    public static void callSDKFunction(String dataStr) {
        Log.i(TAG, "callJavaFunction-dataStr:" + dataStr);
        
        Map<String, Object> datas = jsonToHashMap(dataStr);
        // An empty object "{}" is rejected here, the same as unparseable input.
        if (datas.isEmpty()) {
            Log.e(TAG, "callJavaFunction-dataStr:NULL");
            return;
        }
        
        if(!datas.containsKey("cmd")) {
            Log.e(TAG, "callJavaFunction-dataStr:have not cmd key");
            return;
        }
        
        // The lookup uses the cmd value as it was parsed. Only a string equal to a registered name
        // matches, so {"cmd":5} finds nothing, because 5 arrives as the Double 5.0.
        SDKCmd sdkCmd = sdkCmds_.get(datas.get("cmd"));
        if (sdkCmd == null) {
            Log.Alert(TAG, "sdkCmds_:have not the cmd key:" + datas.get("cmd"));
        } else {
            // The handler receives the whole map, "cmd" key included, and pulls its own parameters
            // from it.
            sdkCmd.run(datas);
        }
    }

    /**
     * Thin wrapper. The result is whatever AlriTraUtil.desEncodeString returns for input.
     */
    public static String callNicaiEncode(String input) {
        return AlriTraUtil.desEncodeString(input);
    }

    /**
     * Thin wrapper. The result is whatever AlriTraUtil.desDecodeString returns for input.
     */
    public static String callNicaiDecode(String input) {
        return AlriTraUtil.desDecodeString(input);
    }

    /**
     * The next four methods forward to the SNSDelegate singleton and return its result unchanged.
     */
    public static List<String> getLoginTypes() {
        return SNSDelegate.getInstance().GetLoginTypes();
    }

    public static String allLocationUsers() {
        return SNSDelegate.getInstance().GetAllLocationUsers();
    }

    public static String getLastLoginType() {
        return SNSDelegate.getInstance().GetLastLoginType();
    }

    public static boolean hasLocalAccount() {
        return SNSDelegate.getInstance().HasLocalAccount();
    }
}
