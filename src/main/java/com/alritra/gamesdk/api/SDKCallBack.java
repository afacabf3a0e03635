/*
 * Defines the SDK's result-code constants and its callback interfaces for login, payment, exit,
 * device info, live detection and other results. The outer call(code, payload, msg) is the generic
 * form. The nested interfaces give narrower shapes: Base takes a code alone, Base1 takes a code
 * and a message, and each interface groups the codes its caller may receive.
 */
package com.alritra.gamesdk.api;

import java.io.Serializable;

public interface SDKCallBack<T> {
    /**
     * Login, Pay, Sns, SyncThird and GetThirdCommon repeat these 0, -1 and 1 values for success,
     * cancel and failure. Extend and UserInfo use only 0 and 1.
     */
    int CODE_SUCCESS = 0;
    int CODE_CANCEL = -1;
    int CODE_FAILED = 1;
    int CODE_USER_NOT_LOGIN = 900101;
    int CODE_CHANNEL_NOT_EXIT = 900102;
    int CODE_WX_APP_NOT_INSTALL = 900103;

    void call(int code, T t, String msg);

    interface Base {
        void callback(int code);
    }

    interface Base1 {
        void callback(int code, String msg);
    }

    interface UserAction extends Base {
        int USER_ACTION_CODE_EXIT = 0;
        int USER_ACTION_CODE_SERVICE = 1;
        int USER_ACTION_CODE_THIRD_IN = 2;
        int USER_ACTION_CODE_THIRD_OUT = 3;
        int USER_ACTION_CODE_BIND_MOBILE = 4;
        int USER_ACTION_CODE_CLOSE_MUSIC = 5;
    }

    /**
     * Weixin codes are zero or negative, running from -1 to -5, unlike the positive failure codes
     * elsewhere.
     */
    interface Weixin extends Base {
        int WEIXIN_CODE_OK = 0;
        int WEIXIN_CODE_COMM = -1;
        int WEIXIN_CODE_USER_CANCEL = -2;
        int WEIXIN_CODE_SENT_FAILED = -3;
        int WEIXIN_CODE_AUTH_DENIED = -4;
        int WEIXIN_CODE_UNSUPPORT = -5;
    }

    /**
     * Here 1 isn't a failure code as it is elsewhere; it is EXIT_CODE_ALRITRA, so exit results
     * can't be checked against CODE_FAILED.
     */
    interface Exit extends Base {
        int EXIT_CODE_CANCEL = -1;
        int EXIT_CODE_DONE = 0;
        int EXIT_CODE_ALRITRA = 1;
    }

    interface Extend extends Base1 {
        int EXTEND_CODE_SUCCESS = 0;
        int EXTEND_CODE_FAILED = 1;
    }

    interface UserInfo extends Base1 {
        int USERINFO_CODE_SUCCESS = 0;
        int USERINFO_CODE_FAILED = 1;
    }

    interface Login extends Base1 {
        int LOGIN_CODE_SUCCESS = 0;
        int LOGIN_CODE_CANCEL = -1;
        int LOGIN_CODE_CONNECT_FAILED = -2;
        int LOGIN_CODE_FAILED = 1;
        int LOGIN_CODE_SINGLE = 2;
        int LOGIN_CODE_LOGOUT = 3;
        int LOGIN_CODE_LOGOUT_FAILED = 4;
    }

    /**
     * Pay also extends Serializable, so a Pay implementation can be serialized only if everything
     * it holds or captures is serializable too.
     */
    interface Pay extends Base1, Serializable {
        int PAY_CODE_FAILED = 1;
        int PAY_CODE_INIT = 2;
        int PAY_CODE_NEED_LOGIN = 3;
        int PAY_CODE_ERROR = 4;
        int PAY_CODE_DUPLICATE_REQUEST = 5;
        int PAY_CODE_SUCCESS = 0;
        int PAY_CODE_CANCEL = -1;
        int PAY_CODE_TIMEOUT = -2;
    }

    /**
     * Sns's callback returns an int to its caller, unlike the void callbacks around it.
     */
    interface Sns {
        int SNS_CODE_SUCCESS = 0;
        int SNS_CODE_CANCEL = -1;
        int SNS_CODE_FAILED = 1;
        int RESULT_CODE_STOP = 17;
        int RESULT_CODE_CONTINUE = 18;

        int callback(int code, String msg);
    }

    interface SyncThird {
        int SYNC_CODE_SUCCESS = 0;
        int SYNC_CODE_CANCEL = -1;
        int SYNC_CODE_FAILED = 1;

        void callback(int code, String uid);
    }

    interface GetThirdCommon {
        int GET_CODE_SUCCESS = 0;
        int GET_CODE_CANCEL = -1;
        int GET_CODE_FAILED = 1;

        void callback(int code, String gold);
    }

    interface Cpp {
        void result(boolean result);
    }

    interface Successful {
        void result(boolean result);
    }

    interface DeviceInfo {
        void onGoogleId(String googleId);

        void onOaid(String oaid);

        void onOriginalDeviceID(String originalDeviceID);

        void onFingerPointId(String fingerPointId);
    }

    /**
     * No-op DeviceInfo implementation, so a caller overrides only the methods for the identifiers
     * it needs.
     */
    class SimpleDeviceInfoCallback implements DeviceInfo {
        @Override
        public void onGoogleId(String googleId) {

        }

        @Override
        public void onOaid(String oaid) {

        }

        @Override
        public void onOriginalDeviceID(String originalDeviceID) {

        }

        @Override
        public void onFingerPointId(String fingerPointId) {

        }
    }

    interface deviceAccountInfo {
        int DEVICE_ACCOUNT_EXIST = 0;
        int DEVICE_ACCOUNT_NOT_EXIST = 6002000;
    }

    interface WXAuthorizeListener {
        void onWXAuthorizeCallback(int errCode, String code, String state);
    }

    interface WXAuthInfoListener {
        void onWxAuthInfoCallback(int errCode, String code, String wxUserInfo);
    }

    /**
     * The codes fall in bands: 0 and 1 are common, 1001 to 1004 are parameter and HTTP failures,
     * 1101 is a login failure, and 1201 to 1202 are binding failures.
     */
    interface EmailCodeLogin {
        int LOGIN_FAIL_CODE_INVALID = 1101;
        int COMMON_SUCC = 0;
        int COMMON_FAIL = 1;
        int BIND_FAIL_EMAIL_BEEN_BOUND = 1201;
        int BIND_FAIL_CODE_INVALID = 1202;
        int COMMON_FAIL_ILLEGAL_PARAM = 1001;
        int COMMON_FAIL_HTTP_NOT_COMPLETE = 1002;
        int COMMON_FAIL_HTTP_TIMEOUT = 1003;

        int COMMON_FAIL_NETWORK_ERROR = 1004;

    }

    /**
     * CHANNEL_NOT_EXIST here is 7000004, the same number FingerPointInfo uses for CHANNEL_ERROR,
     * so a code must be read against the interface of the callback that sent it.
     */
    interface LiveDetectInfo {
        //没有异常信息
        int DETECT_SUCC = 0;

        // 用户主动取消
        int DETECT_CANCEL = 7001001;

        int DETECT_FAIL = 7001002;

        // 活体超时
        int DETECT_OVERTIME = 7001003;

        //  没有活体检测通道
        int CHANNEL_NOT_EXIST = 7000004;

        void onLiveDetectInfo(int errCode, String msg, String token);

    }

    interface FingerPointInfo {
        /**
         * FingerPointInfo's channel-missing code is 7000000, which differs from LiveDetectInfo's
         * CHANNEL_NOT_EXIST.
         */
        int CHANNEL_NOT_EXIST = 7000000;

        //该信息在黑名单中
        int BLACK_LIST = 7000002;

        //参数错误
        int PARAM_EXCEPTION = 7000003;

        int CHANNEL_ERROR = 7000004;

        //指纹通道初始化失败
        int CHANNEL_INIT_ERROR = 7000005;

        //function not override
        int FUNCTION_NOT_OVERRIDE = 7000001;

        void onFingerPointInfo(int errCode, String msg, String fpInfo);
    }
}
