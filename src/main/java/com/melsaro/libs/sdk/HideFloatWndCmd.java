/*
 * Hides the floating cross window through the SNS delegate; any exception is caught and printed.
 */
package com.melsaro.libs.sdk;

import com.melsaro.framework.util.Log;

import java.util.Map;

class HideFloatWndCmd implements SDKCmd {

	@Override
	public void run(Map<String, Object> map) {

		try {
			Log.i(TAG, "run-map:" + map.get("cmd"));
			SNSDelegate.getInstance().hideFloatCrossWnd();
			
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
	}
}
