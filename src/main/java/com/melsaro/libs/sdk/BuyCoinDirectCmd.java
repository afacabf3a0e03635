/*
 * Starts a direct coin purchase through PayDelegate, passing the product fields, appInfo and
 * userId from the map as strings.
 */
package com.melsaro.libs.sdk;

import com.melsaro.framework.util.Log;

import java.util.Map;

/**
 * 详见{@link PayDelegate#buyCoinDirect}
 */
class BuyCoinDirectCmd implements SDKCmd {

	@Override
	public void run(Map<String, Object> map) {

		try {

			Log.i(TAG, "run-map:" + map.get("cmd"));
			// The pay-way argument is always this fixed string, whatever the map holds.
			String googlePayWay = "googleiab";
			PayDelegate.getInstance().buyCoinDirect(map.get("prodId").toString(), map.get("prodName").toString(),
					map.get("prodCount").toString(), map.get("prodPrice").toString(), map.get("appInfo").toString(),
					googlePayWay, map.get("userId").toString());

		} catch (Exception e) {
			// Any missing key aborts the purchase here with only a printed trace.
			e.printStackTrace();
			return;
		}
	}

}
