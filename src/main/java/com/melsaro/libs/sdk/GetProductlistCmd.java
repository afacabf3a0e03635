/*
 * Only logs the command: no product list is fetched on Android, and nothing calls back.
 */
package com.melsaro.libs.sdk;

import com.melsaro.framework.util.Log;

import java.util.Map;

/**
 * 获取商品列表，Android不支持，仅记录日志
 */
class GetProductlistCmd implements SDKCmd {

	@Override
	public void run(Map<String, Object> map) {
		Log.i(TAG, "run-map:" + map.get("cmd") + " Android do not support this cmd");
	}
}
