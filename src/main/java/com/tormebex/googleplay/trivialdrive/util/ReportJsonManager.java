/*
 * Collects non-empty string fields into a JSON object through chained calls, then hands its text
 * to the SDK's BI logger on a new thread.
 */
package com.tormebex.googleplay.trivialdrive.util;

import android.text.TextUtils;

import com.alritra.alonesdk.AloneSdk;
import com.alritra.alonesdk.log.BiLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportJsonManager {

    private JSONObject jsonObject;
    private BiLogger biLogger;

    private ReportJsonManager(){
        jsonObject = new JSONObject();
        biLogger = AloneSdk.getBiLogger();
    }

    public static  ReportJsonManager Builder(){
        return new ReportJsonManager();
    }

    public ReportJsonManager withString(String key,String value){
        try {
            // Null or empty values are skipped, so the key is left out rather than stored empty.
            if (!TextUtils.isEmpty(value)){
                jsonObject.put(key,value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public void postJsonString(final String eventId){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The object is serialised only when the thread runs, so later withString calls
                // can still change what is sent.
                biLogger.reportJsonString(eventId,jsonObject.toString());
            }
        }).start();
    }
}
