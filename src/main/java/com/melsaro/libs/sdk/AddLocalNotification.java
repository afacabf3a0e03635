/*
 * Schedules a local notification through FrameworkHelper, passing the map's pushVal as a string.
 */
package com.melsaro.libs.sdk;

import com.melsaro.main.FrameworkHelper;

import java.util.Map;

class AddLocalNotification implements SDKCmd {

	@Override
	public void run(Map<String, Object> map) {
		FrameworkHelper.addLocalNotification(map.get("pushVal").toString());

	}

}
