/*
 * The base of the per-format adapter interfaces; ThirdSDKManager calls these three hooks on each
 * adapter during application and activity startup.
 */
package com.ads.tuyooads.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/**
 * Lifecycle of an ad network adapter, as ThirdSDKManager drives it.
 */
public interface SDK {
    void onApplicationCreate(Application app);

    void onAttachBaseContext(Application app, Context base);

    void onActivityCreate(Activity activity);
}
