/*
 * Forwards the map's "sdk" entry as a string to the static exit call.
 */
package com.melsaro.libs.sdk;

import java.util.Map;

class SDKExitCmd implements SDKCmd {
	@Override
	public void run(Map<String, Object> map) {
		SDKDelegate.SDKExit(map.get("sdk").toString());
	}
}
