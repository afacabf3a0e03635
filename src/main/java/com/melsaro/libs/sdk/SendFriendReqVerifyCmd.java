/*
 * Answers the friend request from friendId through SNSDelegate, turning isAgree into 1 or 0.
 */
package com.melsaro.libs.sdk;

import com.melsaro.framework.util.Log;

import java.util.Map;

class SendFriendReqVerifyCmd implements SDKCmd {
    public void run(Map<String, Object> map) {
        Log.i(TAG, "run-map:" + map.get("cmd"));
        // Any value above zero counts as agreement. So "1.0" gives 1, while "0" or "-1" gives 0.
        boolean isAgree = Double.parseDouble(map.get("isAgree").toString()) > 0.0d;
        SNSDelegate.getInstance().sendFriendReqVerify(map.get("friendId").toString(), isAgree ? 1 : 0);
    }
}
