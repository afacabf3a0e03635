/*
 * Logs in with a phone number and auth code, passing the autoLogin flag as a string.
 */
package com.melsaro.libs.sdk;

import com.melsaro.framework.util.Log;

import java.util.Map;

class LoginByAuthCodeCmd implements SDKCmd {

	@Override
	public void run(Map<String, Object> map) {

		// A missing phoneNumber, code or autoLogin is caught, so no login is attempted.
		try {
			Log.i(TAG, "run-map:" + map.get("cmd"));
			String phoneNumber = map.get("phoneNumber").toString();
			String code = map.get("code").toString();
			String autoLogin =  map.get("autoLogin").toString();
			SNSDelegate.getInstance().LoginByAuthCode(phoneNumber, code, autoLogin);
			
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
	}
}
