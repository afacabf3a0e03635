/*
 * Logs the command and starts the SNS delegate's contact-based friend invite; other map entries
 * are ignored.
 */
package com.melsaro.libs.sdk;

import com.melsaro.framework.util.Log;

import java.util.Map;

class InviteFriendContactCmd implements SDKCmd{
	@Override
	public void run(Map<String, Object> map) {
		
		Log.i(TAG, "run-map:" + map.get("cmd"));
		SNSDelegate.getInstance().inviteFriendContact();
	}

}
