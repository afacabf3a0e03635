/*
 * Logs in with the login type taken from the map's loginType value.
 */
package com.melsaro.libs.sdk;

import com.melsaro.framework.util.Log;

import java.util.Map;

class LoginByTypeCmd implements SDKCmd {

	@Override
	public void run(Map<String, Object> map) {

		try {
			Log.i(TAG, "run-map:" + map.get("cmd"));
			// A missing loginType is caught below, so no login starts.
			String loginType  = map.get("loginType").toString();
			SNSDelegate.getInstance().LoginByType(loginType );

		} catch (Exception e) {
			e.printStackTrace();
		}




	}

}
