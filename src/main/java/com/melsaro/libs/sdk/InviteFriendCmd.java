/*
 * Logs the command and starts the SNS delegate's friend invitation; the map is otherwise unused.
 */
package com.melsaro.libs.sdk;

import com.melsaro.framework.util.Log;

import java.util.Map;

class InviteFriendCmd implements SDKCmd{
	@Override
	public void run(Map<String, Object> map) {
		
		Log.i(TAG, "run-map:" + map.get("cmd"));
		SNSDelegate.getInstance().inviteFriend( );
	}
}
