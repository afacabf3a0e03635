/*
 * Reads diamond purchase fields from the command map as strings and passes them to the pay
 * delegate, with a fixed payment way.
 */
package com.melsaro.libs.sdk;

import com.melsaro.framework.util.Log;

import java.util.Map;

class PayDiamondCmd implements SDKCmd {
	@Override
	public void run(Map<String, Object> map) {
		try {
            Log.i(TAG, "run-map:" + map.get("cmd"));
            
            // Positional mapping: diamondPrice goes in as price, and "googleiab" as
            // payWay.
            PayDelegate.getInstance().payDiamond(map.get("diamondId").toString(), map.get("diamondName").toString(), map.get("diamondCount").toString(), 
            		map.get("diamondPrice").toString(), map.get("appInfo").toString(), "googleiab", map.get("userId").toString());
        } catch (Exception e) {
            // Any failure ends here, including a missing map key that makes toString throw; the
            // caller gets no signal.
            e.printStackTrace();
        }
	}
}
