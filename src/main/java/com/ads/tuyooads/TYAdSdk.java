/*
 * The facade the game calls: the two application hooks forward to ThirdSDKManager, and init
 * records the activity and config in AdboxManager before ThirdSDKManager starts its own init. The
 * calls must come in the order onAttachBaseContext, onApplicationCreate, init. setUserId may come
 * at any time, but only requests built after it carry the new id.
 */
package com.ads.tuyooads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.ads.tuyooads.channel.config.SdkConfig;
import com.ads.tuyooads.listener.InitListener;
import com.ads.tuyooads.thirdSDK.ThirdSDKManager;

/**
 * The ad library's entry: application lifecycle, init against the ad box server, the user id.
 */
public class TYAdSdk {
    private static final TYAdSdk instance = new TYAdSdk();

    public static TYAdSdk getInstance() {
        return instance;
    }

    /**
     * Creates the network adapters; must come before onApplicationCreate.
     */
    public void onAttachBaseContext(Context base, Application app) {
        ThirdSDKManager.getInstance().onAttachBaseContext(base, app);
    }

    public void onApplicationCreate(Application app) {
        ThirdSDKManager.getInstance().onApplicationCreate(app);
    }

    /**
     * Fetches the init config from the ad box server and starts the networks it names; the
     * listener hears on ThirdSDKManager's worker thread whether at least one started.
     */
    public void init(Activity activity, SdkConfig config, InitListener listener) {
        // Stored first so that later load requests, which read the config back from AdboxManager,
        // see it.
        AdboxManager.getInstance().init(activity, config);
        ThirdSDKManager.getInstance().onActivityCreate(activity);
        ThirdSDKManager.getInstance().init(config, listener);
    }

    public void setUserId(String userId) {
        AdboxManager.getInstance().setUserId(userId);
    }
}
