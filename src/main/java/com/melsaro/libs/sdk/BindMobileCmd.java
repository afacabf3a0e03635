/*
 * Reads the user id, phone number, code and autoLogin flag from the map as strings and passes them
 * to the SNS delegate's mobile binding.
 */
package com.melsaro.libs.sdk;

import com.melsaro.framework.util.Log;

import java.util.Map;

class BindMobileCmd implements SDKCmd {

	@Override
	public void run(Map<String, Object> map) {

		// A missing key throws inside this block, so binding is skipped and only a stack trace is
		// printed.
		try {
			Log.i(TAG, "run-map:" + map.get("cmd"));
			String userId = map.get("userId").toString();
			String phoneNumber = map.get("phoneNumber").toString();
			String code = map.get("code").toString();
			String autoLogin =  map.get("autoLogin").toString();
			SNSDelegate.getInstance().bindMobile(userId, phoneNumber, code, autoLogin);
			
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
	}
}
