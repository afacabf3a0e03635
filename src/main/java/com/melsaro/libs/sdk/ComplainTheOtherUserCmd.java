/*
 * Files a complaint against a user by passing userId and type to SDKDelegate.complainUser.
 */
package com.melsaro.libs.sdk;

import com.melsaro.framework.util.Log;

import java.util.Map;

class ComplainTheOtherUserCmd implements SDKCmd {

	@Override
	public void run(Map<String, Object> map) {
		// No try block: a missing key throws to the caller before anything is logged.
		String userId = map.get("userId").toString();
		String type = map.get("type").toString();
		Log.d(TAG, "run ComplainTheOtherUser, userId=" + userId + " type=" + type);
		SDKDelegate.complainUser(userId, type);
	}

}
