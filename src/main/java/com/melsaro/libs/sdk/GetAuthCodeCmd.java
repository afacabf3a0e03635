/*
 * Requests an auth code for a phone number, taking the code type from the map's type key.
 */
package com.melsaro.libs.sdk;

import com.melsaro.framework.util.Log;

import java.util.Map;

class GetAuthCodeCmd implements SDKCmd {

	@Override
	public void run(Map<String, Object> map) {

		// A missing phoneNumber or type is caught, so no code is requested.
		try {
			Log.i(TAG, "run-map:" + map.get("cmd"));
			String phoneNumber = map.get("phoneNumber").toString();
			String codeType = map.get("type").toString();
			SNSDelegate.getInstance().GetAuthCode(phoneNumber, codeType);
			
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
	}
}
