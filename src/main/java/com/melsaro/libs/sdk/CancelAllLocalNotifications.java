/*
 * Cancels every pending local notification through FrameworkHelper and ignores the map.
 */
package com.melsaro.libs.sdk;

import com.melsaro.main.FrameworkHelper;

import java.util.Map;

class CancelAllLocalNotifications implements SDKCmd{

	@Override
	public void run(Map<String, Object> map) {
		FrameworkHelper.cancelAllLocalNotifications();
		
	}

}
