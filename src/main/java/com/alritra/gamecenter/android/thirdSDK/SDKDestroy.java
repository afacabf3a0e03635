/*
 * Adapters in DestroySDKs receive the activity's destroy through this single method.
 */
package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;

public interface SDKDestroy {
    void onActivityDestroy(Activity activity);
}
