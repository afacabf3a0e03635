/*
 * A singleton that serializes a ParamsBuilder's built value to JSON with Gson and hands it, with
 * the event id, to AloneSdk's BiLogger. The typed overload first appends the event type's enum
 * name under sdk_event_category, then takes the same path.
 */
package com.alritra.alonesdk.internal.log.gasdk;

import com.alritra.alonesdk.AloneSdk;
import com.barton.log.builder.ParamsBuilder;
import com.barton.log.ebarton.EventType;
import com.google.gson.Gson;

/**
 * The SDK's tracked events, posted to the BI log server through the BiLogger.
 */
public class GASDKManager {
    private static final GASDKManager INS = new GASDKManager();

    public static GASDKManager getGASDK() {
        return INS;
    }

    public void track(EventType type, String eventId, ParamsBuilder params) {
        params.append("sdk_event_category", type.name());
        track(eventId, params);
    }

    public void track(String eventId, ParamsBuilder params) {
        // A new Gson per call; BiLogger drops the event without error when no log server is set or
        // BI logging is off.
        AloneSdk.getBiLogger().reportJsonString(eventId, new Gson().toJson(params.build()));
    }
}
