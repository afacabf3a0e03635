/*
 * Reports timed statistics to UMengStatistic. The timers entry is turned back into JSON with Gson
 * and parsed as a JSONArray. Then each element's event, param and duration are passed on in array
 * order.
 */
package com.melsaro.libs.sdk;

import com.google.gson.Gson;
import com.melsaro.framework.util.Log;
import com.melsaro.libs.statistic.UMengStatistic;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TimerStatCmd implements SDKCmd {
    public void run(Map<String, Object> map) {
        Log.d(TAG, "RunTimerStat map is " + map.toString());
        Object timers = map.get("timers");
        String json = new Gson().toJson(timers);
        Log.d(TAG, "timers content is " + json);
        try {
            // Text that is not a JSON array throws JSONException. This includes a missing timers
            // entry, which is serialised as null. The exception is printed and no timer is
            // reported.
            JSONArray timerArray = new JSONArray(json);
            int length = timerArray.length();
            for (int i = 0; i < length; i++) {
                // Each element must be a JSON object for this cast. optString returns an empty
                // string for an absent event or param.
                JSONObject timer = (JSONObject) timerArray.get(i);
                String event = timer.optString("event");
                String param = timer.optString("param");
                // optDouble gives NaN when duration is absent or not numeric, and NaN casts to 0.
                // A value of 12.9 truncates to 12.
                int duration = (int) timer.optDouble("duration");
                Log.d(TAG, "exec timerStat EVENT=" + event + " and DURATION=" + duration);
                UMengStatistic.timerStatistic(event, duration, param);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
