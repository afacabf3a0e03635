/*
 * Takes a script command's map and turns prodId, prodName, prodCount and extraParam into strings
 * with toString. It passes them, in that order, to PayDelegate.buyDanJiProds.
 */
package com.melsaro.libs.sdk;

import com.melsaro.framework.util.Log;

import java.util.Map;

/**
 * 单机游戏道具购买
 */
class BuyDanjiProductCmd implements SDKCmd {

	@Override
	public void run(Map<String, Object> map) {

		// prodId, prodName, prodCount and extraParam are all required; a missing one is printed
		// and swallowed.
		try {

			Log.i(TAG, "run-map:" + map.get("cmd"));
			PayDelegate.getInstance().buyDanJiProds(map.get("prodId").toString(), map.get("prodName").toString(),
					map.get("prodCount").toString(), map.get("extraParam").toString());

		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
	}

}
