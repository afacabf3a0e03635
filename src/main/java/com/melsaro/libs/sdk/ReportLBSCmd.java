/*
 * Logs the command at debug level and triggers the SNS delegate's LBS report, printing any
 * exception.
 */
package com.melsaro.libs.sdk;

import com.melsaro.framework.util.Log;

import java.util.Map;

class ReportLBSCmd implements SDKCmd {
	@Override
	public void run(Map<String, Object> map) {
		try {
			Log.d(TAG, "ru-map: " + map.get("cmd"));
			SNSDelegate.getInstance().reportLBS();
		}
		catch (Exception e) {e.printStackTrace();}
	}
}
