/*
 * Logs the command and has the SNS delegate register its home-key receiver; any exception is
 * printed, not rethrown.
 */
package com.melsaro.libs.sdk;

import com.melsaro.framework.util.Log;

import java.util.Map;

class RegisterHomeKeyReceiverCmd implements SDKCmd {
	@Override
	public void run(Map<String, Object> map) {
		try {
		    Log.i(TAG, "run-map:" + map.get("cmd"));
			SNSDelegate.getInstance().registerHomeKeyReceiver();
		}
		catch(Exception e) { e.printStackTrace(); }
	}
}
