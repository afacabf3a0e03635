/*
 * Owns the list of provider adapters and passes the application and activity lifecycle on to them.
 * getSdks builds the list lazily from the comma-separated BuildConfig.allSdks. It maps each name
 * through mapSdks to a class under PKG and creates it by reflection. init calls
 * onApplicationCreate on each adapter once, which is when they enter the registries.
 * onAttachBaseContext, onActivityCreate and onConfigurationChanged simply loop over the same list.
 * The Application is kept as the context for string lookups.
 */
package com.alritra.gamecenter.android.thirdSDK.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.alritra.gamecenter.android.thirdSDK.SDK;
import com.alritra.gamesdk.BuildConfig;
import com.alritra.gamesdk.util.SDKLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * Creates the provider adapters named in BuildConfig.allSdks, as the ad library's ThirdSDKManager
 * does: each name maps to a class in the thirdSDK package, and a name without a class is logged
 * and skipped. The adapters register themselves in the registries in onApplicationCreate.
 */
public class ThirdSDKManager {
    private static final String PKG = "com.alritra.gamecenter.android.thirdSDK.";
    /**
     * Maps a provider name to a simple class name under PKG. When that class is absent from the
     * build, Class.forName fails and the name is skipped.
     */
    private static final Map<String, String> mapSdks = new HashMap<>();

    static {
        mapSdks.put("googleplay", "GooglePlaySDK");
        mapSdks.put("vk", "VkSDK");
        mapSdks.put("facebook", "FacebookSDK");
        mapSdks.put("google", "GoogleSDK");
        mapSdks.put("guest", "GuestSDK");
        mapSdks.put("firebasepush", "FirebasePushSDK");
    }

    private static final ThirdSDKManager INS = new ThirdSDKManager();
    /**
     * Built once, under the lock in getSdks, and never rebuilt; the lifecycle loops iterate it
     * directly.
     */
    private List<SDK> sdks;
    private Context context;
    private boolean inited;

    public static ThirdSDKManager get() {
        return INS;
    }

    /** The adapters, created on first use from BuildConfig.allSdks. */
    public synchronized List<SDK> getSdks() {
        if (sdks == null) {
            sdks = new ArrayList<>();
            // Names are trimmed, so "googleplay, vk" works. An empty allSdks yields one empty
            // name, which has no mapping and is skipped.
            for (String name : BuildConfig.allSdks.split(",")) {
                SDK sdk = createSdk(name.trim());
                if (sdk != null) {
                    sdks.add(sdk);
                }
            }
        }
        return sdks;
    }

    private SDK createSdk(String name) {
        String classStr = mapSdks.get(name);
        try {
            // An unknown name leaves classStr null, so the class name ends in "null" and forName
            // throws. A class that is not an SDK fails the cast instead. Either way, the catch
            // logs the problem and returns null.
            return (SDK) Class.forName(PKG + classStr).newInstance();
        } catch (Exception e) {
            SDKLog.i("ThirdSDKManager: no adapter for " + name + " (" + e + ")");
            return null;
        }
    }

    public void onAttachBaseContext(Context base, Application app) {
        context = app;
        for (SDK sdk : getSdks()) {
            sdk.onAttachBaseContext(base, app);
        }
    }

    /** Registers every adapter once; later calls do nothing. */
    public void init(Application app) {
        // context is updated even on a repeated call; inited guards only the registration.
        context = app;
        if (inited) {
            return;
        }
        inited = true;
        for (SDK sdk : getSdks()) {
            sdk.onApplicationCreate(app);
        }
    }

    public void onActivityCreate(Activity activity) {
        for (SDK sdk : getSdks()) {
            sdk.onActivityCreate(activity);
        }
    }

    public void onConfigurationChanged(Configuration configuration) {
        for (SDK sdk : getSdks()) {
            sdk.onConfigurationChanged(configuration);
        }
    }

    public Context getContext() {
        return context;
    }

    /** The login type as tracked: "guest" for the guest login, "sns" for a provider's. */
    public String getSdkLoginType(String loginType) {
        // Example: "tyGuest" gives "guest", while "vk" or null gives "sns".
        return "guest".equals(loginType) || "tyGuest".equals(loginType) ? "guest" : "sns";
    }

    /** The pay type as the server names it; the pay types are the server's own names. */
    public String getBackendPayType(String payType) {
        return payType == null ? "" : payType;
    }

    public Invoker getInvoker() {
        return new Invoker();
    }

    /** A string resource of the app by name, "" when there is none. */
    public static String getString(String key) {
        Context ctx = INS.context;
        if (ctx == null || TextUtils.isEmpty(key)) {
            return "";
        }
        // getIdentifier returns 0 for a missing resource, which becomes an empty string rather
        // than an exception.
        int id = ctx.getResources().getIdentifier(key, "string", ctx.getPackageName());
        return id == 0 ? "" : ctx.getString(id);
    }

    /** Calls on a provider by name. */
    public static class Invoker {
        /** The provider user's profile; no adapter offers one, so this answers an error. */
        public Observable<HashMap<String, String>> getUserInfo(String type) {
            return Observable.error(new UnsupportedOperationException("no user info from " + type));
        }
    }
}
