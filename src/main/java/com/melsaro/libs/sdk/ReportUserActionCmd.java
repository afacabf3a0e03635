/*
 * Passes the gameId and sceneID entries to a static delegate call, with no exception handling.
 */
package com.melsaro.libs.sdk;

import java.util.Map;

class ReportUserActionCmd implements SDKCmd {
	@Override
	public void run(Map<String, Object> map) {
		SDKDelegate.reportUserAction(map.get("gameId").toString(), map.get("sceneID").toString());
	}
}
