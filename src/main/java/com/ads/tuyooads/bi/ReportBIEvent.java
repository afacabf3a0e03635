/*
 * Collects string parameters in one JSONObject through chained withBIString calls, then post
 * writes the event id and the parameters to the info log.
 */
package com.ads.tuyooads.bi;

import com.ads.tuyooads.utils.SDKLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One BI event: its parameters, then post with the event id. The BI address that the game gives
 * the library is a placeholder, so an event is logged, not sent.
 */
public class ReportBIEvent {
    private final JSONObject params = new JSONObject();

    public static ReportBIEvent Builder() {
        return new ReportBIEvent();
    }

    public ReportBIEvent withBIString(String key, String value) {
        try {
            // A null value is stored as the empty string, and a repeated key overwrites the
            // earlier value; a null key makes put throw, which is logged while the builder carries
            // on.
            params.put(key, value == null ? "" : value);
        } catch (JSONException e) {
            SDKLog.e("BI param " + key + ": " + e.getMessage());
        }
        return this;
    }

    public void post(final int eventId) {
        SDKLog.i("BI event " + eventId + " " + params);
    }
}
