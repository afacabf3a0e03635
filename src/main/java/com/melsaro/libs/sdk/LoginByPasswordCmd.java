/*
 * Logs in with a phone number and password, passing the autoLogin flag as a string.
 */
package com.melsaro.libs.sdk;

import com.melsaro.framework.util.Log;

import java.util.Map;

class LoginByPasswordCmd implements SDKCmd {

	@Override
	public void run(Map<String, Object> map) {

		try {
			Log.i(TAG, "run-map:" + map.get("cmd"));
			String phoneNumber = map.get("phoneNumber").toString();
			// The key is "Password" with a capital P; a lowercase key is not found here.
			String password = map.get("Password").toString();
			String autoLogin =  map.get("autoLogin").toString();
			SNSDelegate.getInstance().LoginByPassword(phoneNumber, password, autoLogin);
			
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
	}
}
