/*
 * Binds a third-party account: passes userId and type, as strings, to the SNS delegate in that
 * order.
 */
package com.melsaro.libs.sdk;

import com.melsaro.framework.util.Log;

import java.util.Map;

class BindThirdSdkCmd implements SDKCmd{

	@Override
	public void run(Map<String, Object> map) {

		// A missing entry is caught here, so nothing is bound.
		try {
			Log.i(TAG, "run-map:" + map.get("cmd"));
			String type = map.get("type").toString();
			String userId = map.get("userId").toString();
			SNSDelegate.getInstance().bindThirdSdk(userId, type);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
	}

}
