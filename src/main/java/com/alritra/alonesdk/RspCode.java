/*
 * Defines the integer result codes reported with SDK callbacks; the values run without gaps from 0
 * to 40, so a new code should take the next unused number rather than reuse one.
 */
package com.alritra.alonesdk;

/***
 * 定义返回的code常量
 *
 */
public interface RspCode {
    /**
     * General outcomes for calls that have no operation-specific code.
     */
    int SUCCESS = 0;
    int FAILED = 1;
    int CANCEL = 2;

    /**
     * From here most operations get an adjacent pair of codes, e.g. GET_IDENTITY_OK 3 and
     * GET_IDENTITY_FAILED 4, though the avatar and user-info pairs list failure first.
     */
    int GET_IDENTITY_OK = 3;
    int GET_IDENTITY_FAILED = 4;
    int CHECK_IDENTITY_OK = 5;
    int CHECK_IDENTITY_FAILED = 6;
    int REGIST_OK = 7;
    int REGIST_FAILED = 8;
    int GET_SMS_OK = 9;
    int GET_SMS_FAILED = 10;
    int GET_DATA_OK = 11;
    int GET_DATA_FAILED = 12;
    int REMOVE_DATA_OK = 13;
    int REMOVE_DATA_FAILED = 14;
    int SWITCH_OK = 15;
    int SWITCH_FAILED = 16;
    int BIND_SNS_OK = 17;
    int BIND_SNS_FAILED = 18;
    int RESET_PWD_OK = 19;
    int RESET_PWD_FAILED = 20;


    int GET_SNS_USERINFO_OK = 21;
    int GET_SNS_USERINFO_FAILED = 22;

    int PAY_SUCCESS = 23;
    int PAY_FAILED = 24;
    int PAY_CANCEL = 25;
    int CONSUME_SUCCESS = 26;
    int CONSUME_FAILED = 27;

    int PUSH_MSG_RECEIVED = 28;
    int SET_AVATAR_FAILED = 29;
    int SET_AVATAR_OK = 30;
    int SHARE_OK = 31;
    int SHARE_FAILED = 32;
    int SET_USER_INFO_FAILED = 33;
    int SET_USER_INFO_OK = 34;
    int GOOGLE_PAY_GET_BILLING_POINT_FAILED = 35;
    int GOOGLE_PAY_QUERY_SKU_FAILED = 36;
    int GOOGLE_PAY_ITEM_ALREADY_OWNED = 37;
    int GOOGLE_PAY_QUERY_SKU_SERVICE_CONNECT_FAILED = 38;
    int GOOGLE_PAY_PURCHASE_SERVICE_CONNECT_FAILED = 39;
    int GOOGLE_PAY_PAYMENT_IN_PROGRESS = 40;
}
