/*
 * Asks the SNS delegate whether a phone number is registered, using either an auth code or a
 * password.
 */
package com.melsaro.libs.sdk;

import com.melsaro.framework.util.Log;

import java.util.Map;

class CheckAccountIsRegisCmd implements SDKCmd {

	@Override
	public void run(Map<String, Object> map) {
		try {
			Log.i(TAG, "run-map:" + map.get("cmd"));
			String type = map.get("type").toString();
			String phoneNumber = map.get("phoneNumber").toString();
			String codeOrPwd = map.get("codeOrPwd").toString();
			// The match is exact and case-sensitive: "authcode" picks the code check, "password"
			// the password check, and any other type does nothing.
			if(type.equals("authcode"))
			{
				SNSDelegate.getInstance().CheckAccountIsRegisByAuthCode(phoneNumber, codeOrPwd);
			}else if(type.equals("password"))
			{
				SNSDelegate.getInstance().CheckAccountIsRegisByPwd(phoneNumber, codeOrPwd);
			}
			
		} catch (Exception e) {
			// A missing key lands here, so no check is made.
			e.printStackTrace();
			return;
		}
	}
}
