/*
 * Requests a ranking, passing type, rankName and topCount from the map as strings, in that order.
 */
package com.melsaro.libs.sdk;

import com.melsaro.framework.util.Log;

import java.util.Map;

/**
 * 获取排行榜
 */
class GetRankCmd implements SDKCmd {

	/**
	 * 参数map:<br>
	 * type, rankName, topCount
	 */
	@Override
	public void run(Map<String, Object> map) {
		Log.i(TAG, "run-map:" + map.get("cmd"));
		// topCount stays a string here; a missing key throws to the caller.
		SNSDelegate.getInstance().getRank(map.get("type").toString(), map.get("rankName").toString(), map.get("topCount").toString());
	}
}
