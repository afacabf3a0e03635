/*
 * Gives static access to the SDK's singletons. Settings come from AloneConfigImpl, the API from
 * AloneApiImpl, and the activity and application injectors from their Impl classes; the BiLogger
 * is one instance made when the class loads.
 */
package com.alritra.alonesdk;

import com.alritra.alonesdk.internal.AloneApiImpl;
import com.alritra.alonesdk.internal.config.AloneConfigImpl;
import com.alritra.alonesdk.internal.event.injector.ActInjectorImpl;
import com.alritra.alonesdk.internal.event.injector.AppInjectorImpl;
import com.alritra.alonesdk.log.BiLogger;

import java.util.HashMap;

/**
 * The entry of the alone SDK: its settings, its API, its BI logger and the two lifecycle
 * injectors.
 */
public class AloneSdk {
    /**
     * Created once at class load and shared by every caller of getBiLogger.
     */
    private static final BiLogger biLogger = new BiLogger();

    public static AloneConfig getConfigs() {
        return AloneConfigImpl.get();
    }

    /**
     * Stores the table in the shared settings object, the same one that getConfigs returns.
     */
    public static void setLangContent(HashMap<String, String> langContent) {
        getConfigs().setLangContent(langContent);
    }

    public static AloneApi getAloneApi() {
        return AloneApiImpl.get();
    }

    public static BiLogger getBiLogger() {
        return biLogger;
    }

    public static Injector.Act getActInjector() {
        return ActInjectorImpl.get();
    }

    public static Injector.App getAppInjector() {
        return AppInjectorImpl.get();
    }
}
