/*
 * Forwards activity lifecycle calls from the host to the provider SDKs. Create goes to the
 * gamecenter ThirdSDKManager; pause, resume and results loop over every LifeSDKs entry; destroy
 * loops over DestroySDKs. Start, stop and restart are accepted but do nothing. The class holds no
 * state beyond its singleton, so calls are forwarded in whatever order they arrive.
 */
package com.alritra.alonesdk.internal.event.injector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alritra.alonesdk.Injector;
import com.alritra.gamecenter.android.thirdSDK.SDKDestroy;
import com.alritra.gamecenter.android.thirdSDK.SDKLife;
import com.alritra.gamecenter.android.thirdSDK.manager.DestroySDKs;
import com.alritra.gamecenter.android.thirdSDK.manager.LifeSDKs;
import com.alritra.gamecenter.android.thirdSDK.manager.ThirdSDKManager;

/**
 * Hands the activity's events to the provider adapters: create to every adapter, pause, resume and
 * results to LifeSDKs, destroy to DestroySDKs.
 */
public class ActInjectorImpl implements Injector.Act {
    private static final ActInjectorImpl INS = new ActInjectorImpl();

    public static ActInjectorImpl get() {
        return INS;
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        ThirdSDKManager.get().onActivityCreate(activity);
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
        // Adapters are called in the order LifeSDKs returns them, and an exception from one stops
        // the rest of the loop.
        for (SDKLife sdk : LifeSDKs.get().all()) {
            sdk.onResume(activity);
        }
    }

    @Override
    public void onPause(Activity activity) {
        for (SDKLife sdk : LifeSDKs.get().all()) {
            sdk.onPause(activity);
        }
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
        // Every destroy adapter gets the same activity, in the order DestroySDKs returns them.
        for (SDKDestroy sdk : DestroySDKs.get().all()) {
            sdk.onActivityDestroy(activity);
        }
    }

    @Override
    public void onResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (SDKLife sdk : LifeSDKs.get().all()) {
            // A new ActivityResult is made for each adapter, so adapters do not share the wrapper
            // object.
            sdk.onActivityResult(new SDKLife.ActivityResult(requestCode, resultCode, data));
        }
    }
}
