package com.melsaro.libs.sdk;

import com.melsaro.framework.util.Log;

import java.util.Map;

/**
 * 购买道具
 */
class BuyCmd implements SDKCmd {

	/**
	 * 需要参数:<br>
	 * productId String 道具Id<br>
	 * productName String 道具名称<br>
	 * productCount String 道具数量<br>
	 * extraParam String 附加参数<br>
	 */
	@Override
	public void run(Map<String, Object> map) {

		// All four keys are required; a missing one stops pay from running, and the error is only
		// printed.
		try {

			Log.i(TAG, "run-map:" + map.get("cmd"));
			PayDelegate.getInstance().pay(map.get("productId").toString(), map.get("productName").toString(),
					map.get("productCount").toString(), map.get("extraParam").toString());

		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
	}
}
