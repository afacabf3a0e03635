/*
 * Realm calls migrate when the stored schema version differs from the configured one. It only logs
 * both versions and changes no data.
 */
package com.alritra.alonesdk.internal.data.local;

import com.alritra.gamesdk.util.SDKLog;

import io.realm.Realm;
import io.realm.RealmMigration;

/**
 * Migration of the login database; schema version 0 is the only one, so there is nothing to move.
 */
public class AloneDataMigration implements RealmMigration {
    @Override
    public void migrate(Realm realm, long oldVersion, long newVersion) {
        SDKLog.i("login db migrate " + oldVersion + " -> " + newVersion);
    }
}
