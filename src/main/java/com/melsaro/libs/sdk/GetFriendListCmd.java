/*
 * Logs the command and asks the SNS delegate for the friend list; the map is otherwise unused.
 */
package com.melsaro.libs.sdk;

import com.melsaro.framework.util.Log;

import java.util.Map;

/**
 * 获取好友列表
 */
class GetFriendListCmd implements SDKCmd {

	@Override
	public void run(Map<String, Object> map) {
		Log.i(TAG, "run-map:" + map.get("cmd"));
		SNSDelegate.getInstance().getFriendList();
	}
}
