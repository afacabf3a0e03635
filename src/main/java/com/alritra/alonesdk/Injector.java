/*
 * Declares two groups of hooks. App covers the Application's creation, base context and
 * configuration changes; Act covers each activity lifecycle step plus activity results, which the
 * host calls from its own overrides.
 */
package com.alritra.alonesdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * The lifecycle events that the host app hands to the SDK.
 */
public interface Injector {
    interface App {
        void onCreate(Application app);

        void attachBaseContext(Context base, Application app);

        void onConfigurationChanged(Configuration newConfig);
    }

    interface Act {
        void onCreate(Activity activity, Bundle savedInstanceState);

        void onStart(Activity activity);

        void onResume(Activity activity);

        void onPause(Activity activity);

        void onStop(Activity activity);

        void onRestart(Activity activity);

        void onDestroy(Activity activity);

        /**
         * Carries the three arguments of an activity result, so a provider can match its own
         * request code.
         */
        void onResult(Activity activity, int requestCode, int resultCode, Intent data);
    }
}
