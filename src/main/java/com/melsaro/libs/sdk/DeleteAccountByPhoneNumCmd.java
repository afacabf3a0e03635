/*
 * Handles the command by logging its cmd entry and reading phoneNumber. A missing or null
 * phoneNumber throws a NullPointerException, which is caught and printed.
 */
package com.melsaro.libs.sdk;

import com.melsaro.framework.util.Log;

import java.util.Map;

class DeleteAccountByPhoneNumCmd implements SDKCmd{
    @Override
    public void run(final Map<String, Object> map) {

        try {
            Log.i(TAG, "run-map:" + map.get("cmd"));
            String phoneNumber = map.get("phoneNumber").toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
