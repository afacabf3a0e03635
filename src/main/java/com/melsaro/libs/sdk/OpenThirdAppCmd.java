/*
 * Opens another app by package name, scheme and numeric app code.
 */
package com.melsaro.libs.sdk;

import com.melsaro.main.FrameworkHelper;

import java.util.Map;

/**
 * 打开第三方应用
 */
class OpenThirdAppCmd implements SDKCmd {


	@Override
	public void run(Map<String, Object> map) {
		// appCode is parsed as a double and truncated: "3.9" becomes 3; non-numeric text throws
		// NumberFormatException.
		FrameworkHelper.openThirdApp( map.get("packageName").toString(),map.get("scheme").toString(),(int)Double.parseDouble(map.get("appCode").toString()));
	}
	
}
