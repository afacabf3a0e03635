/*
 * Reports a batch of click events to UMeng, one clickStatistic call for each event in the map's
 * events entry.
 */
package com.melsaro.libs.sdk;

import com.google.gson.Gson;
import com.melsaro.framework.util.Log;
import com.melsaro.libs.statistic.UMengStatistic;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ClickStatCmd implements SDKCmd {

	@Override
	public void run(Map<String, Object> map) {
		Log.d(TAG, "RunClickStat map is " + map.toString());
		Object events = map.get("events");

		// Gson turns whatever object is stored into JSON text so org.json can read it as an array;
		// a null entry becomes "null".
		String jsonEvents = new Gson().toJson(events);

		Log.d(TAG, "exec clickStat " + jsonEvents);

		JSONArray _events;
		try {
			// Anything that is not a JSON array, including "null", throws JSONException and skips
			// the whole batch.
			_events = new JSONArray(jsonEvents);

			int length = _events.length();

			for (int i = 0; i < length; i++) {
				JSONObject event = (JSONObject) _events.get(i);
				// optString yields an empty string for a missing event or param, so such events
				// are still reported.
				String name = event.optString("event");
				String param = event.optString("param");
				UMengStatistic.clickStatistic(name, param);
				Log.d(TAG, "exec clickStat " + name + ":" + param);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
