/*
 * Builds a JSON response: setCmd stores the response type's string form under "cmd", set adds
 * other fields, and getJsonStr serialises and logs the result.
 */
package com.melsaro.libs.sdk;

import com.melsaro.framework.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonWrapper {
	static final String TAG = "JsonWrapper";
	private JSONObject jsonObj;

	public JsonWrapper(){
		jsonObj = new JSONObject();
	}
	
	public void setCmd(SDKResponseCallback.SDKResponseType cmd) throws JSONException {
		// Calling setCmd again replaces the earlier value, since put overwrites existing keys.
		jsonObj.put("cmd", cmd.toString());
	}

	public void set(String key, JSONObject value) throws JSONException {
		jsonObj.put(key, value);
	}

	/**
	 * With org.json, a null value removes the key, and a NaN or infinite number throws
	 * JSONException.
	 */
	public void set(String key, Object value) throws JSONException {
		jsonObj.put(key, value);
	}

	public void set(String key, JSONArray value) throws JSONException {
		jsonObj.put(key, value);
	}

	public String getJsonStr() {
		String jsinfoStr = jsonObj.toString();
		
		Log.i(TAG, "getJsonStr():" + jsinfoStr);
		return jsinfoStr;
	}
}
