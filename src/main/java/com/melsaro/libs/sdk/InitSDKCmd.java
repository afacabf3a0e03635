/*
 * Starts SDK initialisation with the map's loginUrl, which is also kept in AdboxHelper.serverUrl.
 */
package com.melsaro.libs.sdk;

import com.melsaro.ads.AdboxHelper;
import com.melsaro.framework.util.Log;

import java.util.Map;

/**
 * 初始化SDK，详见{@link SDKDelegate#initSdk}<br>
 * 需要参数:<br>
 * loginUrl String 登录地址<br>
 */

class InitSDKCmd implements SDKCmd {

	@Override
	public void run(Map<String, Object> map) {
		Log.i(TAG, "run-map:" + map.get("cmd"));
		// A missing loginUrl throws NullPointerException here, before the field is changed or
		// initSdk is called.
		AdboxHelper.serverUrl = map.get("loginUrl").toString();
		SDKDelegate.initSdk(AdboxHelper.serverUrl, 1);
	}
}
