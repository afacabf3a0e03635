/*
 * Passes the map's friendId, as a string, to the SNS delegate's add-friend call.
 */
package com.melsaro.libs.sdk;

import com.melsaro.framework.util.Log;

import java.util.Map;

/**
 * 加好友
 */
class AddFriendCmd implements SDKCmd {

	/**
	 * 参数map:<br>
	 * friendId string 好友userId
	 */
	@Override
	public void run(Map<String, Object> map) {
		Log.i(TAG, "run-map:" + map.get("cmd"));
		// With no try block, a missing friendId throws NullPointerException to the caller.
		SNSDelegate.getInstance().addFriend(map.get("friendId").toString());
	}
}
