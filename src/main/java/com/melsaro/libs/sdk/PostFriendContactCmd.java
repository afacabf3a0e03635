/*
 * Logs the command name and asks the SNS delegate for friend contacts, with no exception handling.
 */
package com.melsaro.libs.sdk;

import com.melsaro.framework.util.Log;

import java.util.Map;

class PostFriendContactCmd implements SDKCmd {
	@Override
	public void run(Map<String, Object> map) {
		Log.i(TAG, "run-map:" + map.get("cmd"));
		SNSDelegate.getInstance().getFriendContact();
	}
}
