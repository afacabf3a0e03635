/*
 * Opens the app market through FrameworkHelper and ignores the map.
 */
package com.melsaro.libs.sdk;

import com.melsaro.main.FrameworkHelper;

import java.util.Map;

/**
 * 打开应用市场
 */

class OpenMarketCmd implements SDKCmd {

	@Override
	public void run(Map<String, Object> map) {
		FrameworkHelper.openMarket();
	}
}
