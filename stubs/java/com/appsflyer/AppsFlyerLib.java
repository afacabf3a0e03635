// Stand-in for the AppsFlyer SDK: no attribution server; it keeps an install id and logs each call; called members only.
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Map;
import java.util.UUID;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyerLib";
    private static final AppsFlyerLib instance = new AppsFlyerLib();
    private String customerUserId;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public void setCollectIMEI(boolean collect) {
    }

    public void setCollectAndroidID(boolean collect) {
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        // Only logs; the dev key and listener go unused, so no conversion callback ever comes,
        // unlike the SDK.
        Log.i(TAG, "init " + devKey);
        return this;
    }

    public void startTracking(Application application) {
        Log.i(TAG, "startTracking");
    }

    public void start(Context context) {
        Log.i(TAG, "start");
    }

    /** One id per install, kept in the app's preferences. */
    public String getAppsFlyerUID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("appsflyer", Context.MODE_PRIVATE);
        String uid = prefs.getString("uid", null);
        if (uid == null) {
            uid = UUID.randomUUID().toString();
            prefs.edit().putString("uid", uid).apply();
        }
        return uid;
    }

    public void setCustomerUserId(String id) {
        customerUserId = id;
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        // Logs only; the SDK sends the event to its servers.
        Log.i(TAG, "logEvent " + eventName + " " + eventValues + " customer " + customerUserId);
    }
}
