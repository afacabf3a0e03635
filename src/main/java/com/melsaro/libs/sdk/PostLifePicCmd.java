/*
 * Logs the command name and starts the SNS delegate's life-picture post; exceptions reach the
 * caller.
 */
package com.melsaro.libs.sdk;

import com.melsaro.framework.util.Log;

import java.util.Map;

class PostLifePicCmd implements SDKCmd {
	@Override
	public void run(Map<String, Object> map) {
		Log.i(TAG, "run-map:" + map.get("cmd"));
		SNSDelegate.getInstance().postLifePic();
	}
}
