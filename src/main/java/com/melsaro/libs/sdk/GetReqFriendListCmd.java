/*
 * Logs the command and asks the SNS delegate for pending friend requests; other map entries are
 * ignored.
 */
package com.melsaro.libs.sdk;

import com.melsaro.framework.util.Log;

import java.util.Map;

/**
 * 获取申请好友列表
 */
class GetReqFriendListCmd implements SDKCmd {

	@Override
	public void run(Map<String, Object> map) {
		Log.i(TAG, "run-map:" + map.get("cmd"));
		SNSDelegate.getInstance().getReqAddFriendList();
	}
}
