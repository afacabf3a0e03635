/*
 * Reads seven text fields from the map and hands them to SNSDelegate.setUserInfo. Every key must
 * be present, because each value is converted with toString.
 */
package com.melsaro.libs.sdk;

import com.melsaro.framework.util.Log;

import java.util.Map;

class SetUserInfoCmd implements SDKCmd {
    public void run(Map<String, Object> map) {
        Log.i(TAG, "run-map:" + map.get("cmd"));
        String sex = map.get("sex").toString();
        String name = map.get("name").toString();
        String address = map.get("address").toString();
        String trueName = map.get("trueName").toString();
        String phoneNumber = map.get("phoneNumber").toString();
        String idCardNo = map.get("idCardNo").toString();
        String sdk = map.get("sdk").toString();
        // The arguments go in a different order from the reads: name, trueName, address, idCardNo,
        // phoneNumber, sex, then sdk.
        SNSDelegate.getInstance().setUserInfo(name, trueName, address, idCardNo, phoneNumber, sex, sdk);
    }
}
