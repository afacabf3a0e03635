/*
 * Reads the phone number, password and code from the map and passes them, in that order, to the
 * SNS delegate's reset call.
 */
package com.melsaro.libs.sdk;

import com.melsaro.framework.util.Log;

import java.util.Map;

class ResetPassWord implements SDKCmd
{
	@Override
	public void run(Map<String, Object> map) {
		try {
		    Log.i(TAG, "run-map:" + map.get("cmd"));
		    // A missing key throws here, so the delegate is never called.
		    String phoneNumber = map.get("phoneNumber").toString();
		    String Password = map.get("Password").toString();
		    String code = map.get("code").toString();
			SNSDelegate.getInstance().ResetPassWord(phoneNumber, Password, code);
		}
		catch(Exception e) { e.printStackTrace(); }
	}
}
