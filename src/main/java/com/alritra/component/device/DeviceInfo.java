/*
 * A singleton that reads everything from Configs.ctx() on each call and keeps no state of its own.
 * getDeviceId and getOriginalDeviceId return the same value, which AloneLoginReqManager.post sends
 * as deviceId. getUUID comes from the config, apart from the device id's fallback. Version name
 * and code come from the package manager for the app's own package, with "" when that lookup
 * fails.
 */
package com.alritra.component.device;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.alritra.alonesdk.internal.config.AloneConfigImpl;
import com.alritra.alonesdk.internal.config.Configs;
import com.alritra.gamesdk.util.CMacAddr2;

/**
 * The device's ids and the app's version, as the server requests carry them. The device id is
 * the Android id, or the install's own id where the system gives none. Ids that an app can't read
 * (IMEI, IMSI, ICCID, MAC) are "".
 */
public class DeviceInfo {
    private static final DeviceInfo INS = new DeviceInfo();

    public static DeviceInfo getInstance() {
        return INS;
    }

    /** The app context is the SDK's (Configs.ctx()), set before this runs. */
    public void init(Application app) {
    }

    private Context ctx() {
        return Configs.ctx();
    }

    public String getAndroidId() {
        String id = Settings.Secure.getString(ctx().getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null from the system becomes "", which getOriginalDeviceId treats as no id.
        return id == null ? "" : id;
    }

    public String getOriginalDeviceId() {
        String id = getAndroidId();
        // CMacAddr2 supplies the fallback id for the context only when the Android id is empty.
        return TextUtils.isEmpty(id) ? CMacAddr2.get().getUuid(ctx()) : id;
    }

    public String getDeviceId() {
        return getOriginalDeviceId();
    }

    /** No advertising-id service is bundled, so there is no Google ad id. */
    public String getGoogleadidId() {
        return "";
    }

    public String getUUID() {
        return AloneConfigImpl.get().getUUID();
    }

    public String getPhoneType() {
        return Build.MODEL;
    }

    public String getDeviceName() {
        // MANUFACTURER and MODEL joined by one space.
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public String getMac() {
        return "";
    }

    public String getIMEI() {
        return "";
    }

    public String getIMSI() {
        return "";
    }

    public String getICCID() {
        return "";
    }

    public String getVersionName() {
        PackageInfo info = packageInfo();
        return info == null ? "" : info.versionName;
    }

    public String getVersionCode() {
        PackageInfo info = packageInfo();
        // The int versionCode field, rendered as decimal text.
        return info == null ? "" : String.valueOf(info.versionCode);
    }

    private PackageInfo packageInfo() {
        try {
            return ctx().getPackageManager().getPackageInfo(ctx().getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
