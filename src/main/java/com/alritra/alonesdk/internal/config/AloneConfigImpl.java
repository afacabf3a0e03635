/*
 * Holds one process-wide set of settings. The fields start from BuildConfig or fixed defaults, and
 * the setters change them only in memory; only the uuid and server overrides touch the app's
 * "alone_config" preferences. init must run before setUUID can store the uuid and before
 * updateServer can read the preferences, since both need the saved Application. initForAsyn reads
 * the uuid with whatever Application it is given.
 */
package com.alritra.alonesdk.internal.config;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.alritra.alonesdk.AloneConfig;
import com.alritra.gamesdk.BuildConfig;
import com.alritra.gamesdk.util.LanguageUtil;

import java.util.HashMap;

/**
 * The SDK's settings, starting from BuildConfig's app id, client id and server; init also loads the
 * language table. The device uuid is kept in the preferences.
 */
public class AloneConfigImpl implements AloneConfig {
    /**
     * Created at class load, so get never returns null and every caller shares the same fields.
     */
    private static final AloneConfigImpl INS = new AloneConfigImpl();
    private Application app;
    private String appId = BuildConfig.ty_appId;
    /**
     * Starts empty; only setAdAppId fills it.
     */
    private String adAppId = "";
    private String server = BuildConfig.ty_server_url;
    private String clientId = BuildConfig.ty_clientId;
    private HashMap<String, String> langContent;
    private boolean logEnable;
    private String biLogServer = "";
    /**
     * BI logging is on by default, while its server address starts empty.
     */
    private boolean biLogEnable = true;
    private String pushServer = "";
    /**
     * Empty until initForAsyn reads the stored value or setUUID sets one.
     */
    private String uuid = "";

    public static AloneConfigImpl get() {
        return INS;
    }

    public void init(Application app) {
        this.app = app;
        // Hands the app to LanguageUtil to load the language content.
        LanguageUtil.initLanguageContent(app);
    }

    /** No advertising-id service is bundled, so there is no Google ad id to read. */
    public void initGoogleAdid(Application app) {
    }

    public void initForAsyn(Application app) {
        // Replaces the in-memory uuid with the stored one, or with an empty string when none is
        // stored, even if setUUID ran before.
        uuid = prefs(app).getString("uuid", "");
    }

    public void setUUID(String uuid) {
        this.uuid = uuid;
        // Before init the uuid is kept only in memory, so it is gone when the process ends.
        if (app != null) {
            prefs(app).edit().putString("uuid", uuid).apply();
        }
    }

    public String getUUID() {
        return uuid;
    }

    public String getGameId() {
        // Returns the same value as getAppId.
        return appId;
    }

    private static SharedPreferences prefs(Context ctx) {
        // MODE_PRIVATE keeps the file to this app; each call asks the Context for the preferences
        // again.
        return ctx.getSharedPreferences("alone_config", Context.MODE_PRIVATE);
    }

    @Override
    public String getAppId() {
        return appId;
    }

    @Override
    public void setAppId(String appId) {
        this.appId = appId;
    }

    @Override
    public String getAdAppId() {
        return adAppId;
    }

    @Override
    public void setAdAppId(String adAppId) {
        this.adAppId = adAppId;
    }

    @Override
    public String getServer() {
        return server;
    }

    @Override
    public void setServer(String server) {
        this.server = server;
    }

    /** Switches to the server address stored under key in the preferences, when there is one. */
    @Override
    public void updateServer(String key) {
        // Example: with key "srv" stored, server becomes its stored value. With the key absent, or
        // with init not yet run, server keeps its current value.
        if (app != null && prefs(app).contains(key)) {
            server = prefs(app).getString(key, server);
        }
    }

    @Override
    public String getClientId() {
        return clientId;
    }

    @Override
    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    @Override
    public HashMap<String, String> getLangContent() {
        // Returns the stored map itself, so a caller's changes to it are seen by every other
        // reader.
        return langContent;
    }

    @Override
    public void setLangContent(HashMap<String, String> langContent) {
        this.langContent = langContent;
    }

    @Override
    public boolean isLogEnable() {
        return logEnable;
    }

    @Override
    public void setLogEnable(boolean logEnable) {
        this.logEnable = logEnable;
    }

    @Override
    public String getBiLogServer() {
        return biLogServer;
    }

    @Override
    public boolean isBiLogEnable() {
        return biLogEnable;
    }

    @Override
    public void setBiLogEnable(boolean biLogEnable) {
        this.biLogEnable = biLogEnable;
    }

    @Override
    public void setBiLogServer(String biLogServer) {
        this.biLogServer = biLogServer;
    }

    @Override
    public String getPushServer() {
        return pushServer;
    }

    @Override
    public void setPushServer(String pushServer) {
        this.pushServer = pushServer;
    }
}
