/*
 * Offers short static getters. The context comes from the gamecenter ThirdSDKManager and the
 * device info from DeviceInfo; pkg and string both return the same AloneConfigImpl singleton.
 */
package com.alritra.alonesdk.internal.config;

import android.content.Context;

import com.alritra.component.device.DeviceInfo;
import com.alritra.gamecenter.android.thirdSDK.manager.ThirdSDKManager;

/**
 * Short ways to the app context, the device's ids and the app's settings.
 */
public class Configs {

    public static Context ctx() {
        // Returns whatever context that ThirdSDKManager holds at the time of the call.
        return ThirdSDKManager.get().getContext();
    }

    public static DeviceInfo device() {
        return DeviceInfo.getInstance();
    }

    public static AloneConfigImpl pkg() {
        return AloneConfigImpl.get();
    }

    public static AloneConfigImpl string() {
        return AloneConfigImpl.get();
    }
}
