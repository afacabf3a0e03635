/*
 * Logs the command and asks the SNS delegate for the nearby list; other map entries are ignored.
 */
package com.melsaro.libs.sdk;

import com.melsaro.framework.util.Log;

import java.util.Map;

/**
 * 获取附近的人
 */
class GetNearbyPlayerListCmd implements SDKCmd {

	@Override
	public void run(Map<String, Object> map) {
		Log.i(TAG, "run-map:" + map.get("cmd"));
		SNSDelegate.getInstance().getNearByList();
		
	}
}
