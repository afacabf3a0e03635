/*
 * Translates numeric result codes into codes for SDK callers, using one static method per
 * operation. Each method is a switch with no shared state, so calls need no order. The same input
 * can give different outputs depending on the method: 11870 gives 100401 from the password-change
 * mapping but 400101 from the request-code mapping. Callers must therefore use the method that
 * matches the request that produced the code.
 */
package com.alritra.gamesdk.login;

import com.alritra.gamesdk.api.SDKCallBack;

public class ErrorCodeHandler {

    /**
     * Every converter returns this for an input it does not list, so -1 means no mapping exists,
     * not a valid SDK code.
     */
    public static final int UNKNOWN_CODE = -1;

    public static int convertEmailChangePwdResultCode(int resultCode) {
        switch (resultCode) {
            case 11870:
                return 100401;
            case 118772:
                return 100404;
            case 118773:
                return 100402;
            case 11878:
                return 100403;
            // 11889 is also listed in the password-login mapping, where it gives 100307 instead of
            // 100405.
            case 11889:
                return 100405;
            default:
                return UNKNOWN_CODE;
        }
    }

    public static int convertEmailCodeLoginResultCode(int resultCode) {
        switch (resultCode) {
            // 11880 has no body and falls through, so both 11880 and 11882 return
            // LOGIN_FAIL_CODE_INVALID.
            case 11880:
            case 11882:
                return SDKCallBack.EmailCodeLogin.LOGIN_FAIL_CODE_INVALID;
            case 118773:
                return 100301;
            default:
                return UNKNOWN_CODE;
        }
    }

    public static int convertEmailPwdLoginResultCode(int resultCode) {
        switch (resultCode) {
            case 11884:
                return 100304;
            case 11885:
                return 100305;
            case 11886:
                return 100308;
            case 11887:
                return 100306;
            case 11889:
                return 100307;
            default:
                return UNKNOWN_CODE;
        }
    }

    public static int convertRequestEmailCodeResultCode(int resultCode) {
        switch (resultCode) {
            case 11870:
                return 400101;
            case 11871:
                return 400102;
            case 11874:
                return 400103;
            default:
                return UNKNOWN_CODE;
        }
    }

    public static int convertEmailBindResultCode(int resultCode) {
        switch (resultCode) {
            case 11876:
                return SDKCallBack.EmailCodeLogin.BIND_FAIL_EMAIL_BEEN_BOUND;
            // 11878 and 118772 give the same bind result, so changing one case leaves the other
            // unchanged.
            case 11878:
                return SDKCallBack.EmailCodeLogin.BIND_FAIL_CODE_INVALID;
            case 118772:
                return SDKCallBack.EmailCodeLogin.BIND_FAIL_CODE_INVALID;
            case 118773:
                return 300105;
            case 118774:
                return 300104;
            default:
                return UNKNOWN_CODE;
        }
    }

    /**
     * Only 12060 is mapped here, and every other input returns UNKNOWN_CODE.
     */
    public static int convertServerWXAuthInfoCode(int resultCode) {
        switch (resultCode) {
            case 12060:
                return 500101;
            default:
                return UNKNOWN_CODE;
        }
    }

    /**
     * 12013 and 12016 sit inside the listed range but have no case, so they return UNKNOWN_CODE.
     */
    public static int convertLoginServerResultCode(int resultCode) {
        switch (resultCode) {
            case 12010:
                return 100201;
            case 12011:
                return 100202;
            case 12012:
                return 100203;
            case 12014:
                return 100204;
            case 12015:
                return 100205;
            case 12017:
                return 100206;
            case 12018:
                return 100207;
            default:
                return UNKNOWN_CODE;
        }
    }
}
