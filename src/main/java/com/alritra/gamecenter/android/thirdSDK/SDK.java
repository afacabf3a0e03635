/*
 * Every adapter needs a public no-argument constructor, because ThirdSDKManager builds adapters
 * with Class.newInstance. ThirdSDKManager calls these four hooks on all adapters, in the order of
 * BuildConfig.allSdks.
 */
package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * A third-party SDK adapter. ThirdSDKManager creates each adapter by name and calls these on it;
 * in onApplicationCreate the adapter registers itself in the registries of what it can do.
 */
public interface SDK {
    void onApplicationCreate(Application application);

    void onActivityCreate(Activity activity);

    void onAttachBaseContext(Context base, Application application);

    void onConfigurationChanged(Configuration configuration);
}
