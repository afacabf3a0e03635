/*
 * Lifecycle hooks for adapters in LifeSDKs; ActivityResult bundles the three values of an activity
 * result so they travel as one argument.
 */
package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;
import android.content.Intent;

/**
 * Activity events that an adapter needs: pause, resume and the activity results.
 */
public interface SDKLife {
    void onPause(Activity activity);

    void onResume(Activity activity);

    void onActivityResult(ActivityResult activityResult);

    /**
     * Plain mutable carrier with public fields, which a receiver reads directly, as GoogleSDK
     * does.
     */
    class ActivityResult {
        public int requestCode;
        public int resultCode;
        public Intent data;

        public ActivityResult(int requestCode, int resultCode, Intent data) {
            this.requestCode = requestCode;
            this.resultCode = resultCode;
            this.data = data;
        }
    }
}
