/*
 * Logs a Firebase Analytics event named by the eventID entry. The event can carry optional string
 * parameters decoded from the JSON text in pars. Any failure is printed and the event is not
 * logged.
 */
package com.melsaro.libs.sdk;

import android.os.Bundle;

import com.melsaro.main.FrameworkHelper;

import java.util.Map;

class SendFireBaseEvent implements SDKCmd {
    public void run(Map<String, Object> map) {
        try {
            String eventId = map.get("eventID").toString();
            Bundle bundle = new Bundle();
            if (map.containsKey("pars")) {
                // Each decoded value must be a String for the cast below. Any other type throws,
                // and the whole event is skipped.
                for (Map.Entry<String, Object> entry : SDKManager.jsonToHashMap(map.get("pars").toString()).entrySet()) {
                    bundle.putString(entry.getKey(), (String) entry.getValue());
                }
            }
            FrameworkHelper.getFirebaseAnalytics().logEvent(eventId, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
