/*
 * Stores the ad id and policy id from the map on AdboxHelper's static fields, then initialises
 * AdboxHelper with the framework context.
 */
package com.melsaro.libs.sdk;

import com.melsaro.ads.AdboxHelper;
import com.melsaro.main.FrameworkHelper;

import java.util.Map;

class InitAdbox implements SDKCmd {

	@Override
	public void run(Map<String, Object> map) {

		// Both fields are assigned before init runs.
		AdboxHelper.curAdId = map.get("adid").toString();
		AdboxHelper.curPolicyId = map.get("policyid").toString();

		AdboxHelper.init(FrameworkHelper.getContext());
	}

}
