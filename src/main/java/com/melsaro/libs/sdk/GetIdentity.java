/*
 * Passes the map's sdk value to the SNS delegate's GetIdentity; a missing key is caught.
 */
package com.melsaro.libs.sdk;

import java.util.Map;

class GetIdentity implements SDKCmd {

	@Override
	public void run(Map<String, Object> map) {

		try {
			String sdk = map.get("sdk").toString();
			SNSDelegate.getInstance().GetIdentity(sdk);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
