/*
 * Sets up the SDK's Realm storage and reads stored guest logins. init picks a per-app account
 * directory, or the app's files directory when that one cannot be used, and registers "api.realm"
 * there as the default configuration. In the main process it also opens that realm. It then builds
 * the "alritra.realm" configuration that getSharedConfig hands out. getGuestInfo loads all stored
 * login records and returns the guest id-to-password pairs as a JSON object. The single instance
 * comes from get(), and getSharedConfig returns null until init has run.
 */
package com.alritra.alonesdk.internal.data.local.legacy;

import android.app.ActivityManager;
import android.content.Context;

import com.google.gson.Gson;
import com.alritra.alonesdk.Callback;
import com.alritra.alonesdk.Response;
import com.alritra.alonesdk.internal.AloneApiImpl;
import com.alritra.alonesdk.internal.data.local.AloneDataMigration;
import com.alritra.alonesdk.internal.data.local.AloneLoginDataWrapper;
import com.alritra.alonesdk.internal.data.local.AloneLoginRealmModule;
import com.alritra.alonesdk.internal.login.AloneLoginDataManager;
import com.alritra.gamesdk.R;
import com.alritra.gamesdk.util.SDKBufDir;
import com.alritra.gamesdk.util.SDKLog;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.exceptions.RealmMigrationNeededException;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * Holds two Realm configurations in one directory: "api.realm" is set as the process default, and
 * "alritra.realm" is exposed through getSharedConfig().
 */
public class DataManager {

    private static DataManager manager;
    /**
     * Handle to the default realm. It is set only when init runs in the main process, and it stays
     * open until release(). It also acts as the marker that makes a repeated init return early.
     */
    private volatile Realm realm = null;

    private volatile RealmConfiguration sharedConfig;

    private static final long VERSION = 0;
    private static final String DB_NAME = "api.realm";

    /**
     * Collects guest id-to-password pairs across calls to getGuestInfo. Entries are never removed,
     * so a later call still includes pairs found by earlier calls.
     */
    private HashMap<String, String> map = new HashMap<>();

    private DataManager() {
    }

    public String getGuestInfo() {

        // The response of this call is only logged. Nothing from it feeds the list read below.
        AloneApiImpl.get().getLoginData(true, new Callback<String>() {
            @Override
            public void call(int result, Response<String> data) {
                SDKLog.i("--response--" + data.msg);
            }
        });
        // toBlocking().first() blocks the calling thread until getAll emits, and takes that first
        // emission as the whole list. The cast to the wrapper list is unchecked.
        List<AloneLoginDataWrapper> list = (List<AloneLoginDataWrapper>) AloneLoginDataManager.get().getAll()
                .toBlocking().first();

        for (int i = 0; i < list.size(); i++) {
            String loginType = list.get(i).getType();
            SDKLog.i("--loginType:--" + loginType);
            // Both "tyGuest" and "guest" types count as guest logins. If the same id appears
            // twice, the later password overwrites the earlier one.
            if ("tyGuest".equals(loginType) || "guest".equals(loginType)) {
                map.put(list.get(i).getId(), list.get(i).getPwd());
            }
        }

        String listMap = "";
        try {

            if (map == null) {
                return "";
            }
            Gson gson = new Gson();
            // For example, one guest with id "a" and password "b" gives {"a":"b"}, and no guests
            // give "{}".
            listMap = gson.toJson(map);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return listMap;
    }

    /**
     * Creates the single instance lazily on the first call.
     */
    public static DataManager get() {
        if (manager == null) {
            manager = new DataManager();
        }
        return manager;
    }

    public synchronized void init(Context context) {
        if (realm != null) {
            SDKLog.e("DataManager Repeated Call Init");
            return;
        }
        String sharedStorePath = getDBFolderPath(context);
        File sharedStorageDir;
        sharedStorageDir = new File(sharedStorePath);
        // Falls back to the app's files directory when the account path is missing, is not a
        // directory, or cannot be both read and written.
        if (!sharedStorageDir.exists() || !sharedStorageDir.isDirectory() || !sharedStorageDir.canWrite() || !sharedStorageDir.canRead()) {
            sharedStorageDir = context.getFilesDir();
        }
        SDKLog.i("shared db path : " + sharedStorageDir.getAbsolutePath());
        // The default configuration has to be set before getDefaultInstance below. It is set in
        // every process, even though only the main process opens the realm here.
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder(sharedStorageDir)
                .name(DB_NAME)
                .schemaVersion(VERSION)
                .setModules(new AloneLoginRealmModule())
                .migration(new AloneDataMigration())
                .build());

        try {
            SDKLog.i("=====false=====");
            if (isMainProcess(context)) {
                SDKLog.i("=====true=====");
                realm = Realm.getDefaultInstance();
            }
        } catch (RealmMigrationNeededException e) {
            e.printStackTrace();
            // drop the outdated database and open a fresh one
            File db = new File(sharedStorageDir, DB_NAME);
            db.delete();
            realm = Realm.getDefaultInstance();

        } catch (Exception e) {
            e.printStackTrace();
        }

        // This runs whether or not the default realm opened, so getSharedConfig is non-null after
        // any init that got past the early return.
        sharedConfig = new RealmConfiguration.Builder(sharedStorageDir)
                .name("alritra.realm")
                .schemaVersion(VERSION)
                .setModules(new DataModules())
                .migration(new DataMigration())
                .build();
    }

    private String getDBFolderPath(Context context) {
        if (context == null) {
            return null;
        }
        String gameAppId = context.getString(R.string.ty_appId);
        String dbPath;
        // An app id equal to "9999" uses the account path without an app id. Any other id gets its
        // own per-app path.
        if ("9999".equals(gameAppId)) {
            dbPath = SDKBufDir.GetAccountDBFile(context);
        } else {
            dbPath = SDKBufDir.GetAccountDBFile(context, gameAppId);
        }
        return dbPath;
    }

    public RealmConfiguration getSharedConfig() {
        return sharedConfig;
    }

    /**
     * Only the default realm is closed. The field keeps its value, so a later init still sees it
     * as non-null and returns early.
     */
    public void release() {
        if (realm != null && !realm.isClosed()) {
            realm.close();
        }
    }

    private String getCurrentProcessName(Context appContext) {
        String processName = "";
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) appContext.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        // Matches this process by pid. The name stays "" when no running entry matches.
        for (ActivityManager.RunningAppProcessInfo process : am.getRunningAppProcesses()) {
            if (process.pid == pid)
                processName = process.processName;
        }
        return processName;
    }

    /**
     * The main process is the one whose name equals the package name.
     */
    public boolean isMainProcess(Context appContext) {
        return appContext.getApplicationContext().getPackageName().equals(getCurrentProcessName(appContext));
    }
}
