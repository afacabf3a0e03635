/*
 * reportJsonString sends the event id and JSON as the parameters "event" and "data" through
 * ApiHelper's api() on the io scheduler.
 */
package com.alritra.alonesdk.log;

import com.alritra.alonesdk.AloneSdk;
import com.alritra.alonesdk.internal.data.server.ApiHelper;

import java.util.HashMap;

import okhttp3.ResponseBody;
import rx.schedulers.Schedulers;

/**
 * Posts events to the BI log server that AloneConfig holds, when one is set and BI logging is on.
 * Nothing comes back to the caller.
 */
public class BiLogger {

    public void reportJsonString(String eventId, String json) {
        String server = AloneSdk.getConfigs().getBiLogServer();
        // Read on every call, so a config change takes effect at once.
        if (server == null || server.isEmpty() || !AloneSdk.getConfigs().isBiLogEnable()) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("event", eventId);
        params.put("data", json);
        // The response body is closed on success and failures are swallowed, so logging never
        // throws to the caller.
        ApiHelper.get().api().post(server, params).subscribeOn(Schedulers.io()).subscribe(ResponseBody::close, e -> { });
    }
}
