/*
 * Logs the command and asks the SNS delegate for the current user's info; other map entries are
 * ignored.
 */
package com.melsaro.libs.sdk;

import com.melsaro.framework.util.Log;

import java.util.Map;

/**
 * 获取用户信息
 */
class GetUserInfoCmd implements SDKCmd {

	@Override
	public void run(Map<String, Object> map) {
		Log.i(TAG, "run-map:" + map.get("cmd"));
		SNSDelegate.getInstance().getUserInfo();
	}
}
