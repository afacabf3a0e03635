/*
 * Spends diamonds through PayDelegate.consumeDiamond, using the same product, appInfo and userId
 * keys as the direct coin purchase.
 */
package com.melsaro.libs.sdk;

import com.melsaro.framework.util.Log;

import java.util.Map;

class ConsumeDiamondCmd implements SDKCmd {

	@Override
	public void run(Map<String, Object> map) {


			try {

				Log.i(TAG, "run-map:" + map.get("cmd"));
				// The pay-way argument is always this fixed string.
				String googlePayWay = "googleiab";
				PayDelegate.getInstance().consumeDiamond(
						map.get("prodId").toString(), map.get("prodName").toString(),
						map.get("prodCount").toString(), map.get("prodPrice").toString(),
						map.get("appInfo").toString(), googlePayWay,  map.get("userId").toString());

			} catch (Exception e) {
				// Any missing key cancels the call and prints a trace.
				e.printStackTrace();
				return;
			}
	}

}
