/*
 * Realm calls migrate on a schema version change. It only logs the old and new versions and leaves
 * the stored data as it is.
 */
package com.alritra.alonesdk.internal.data.local.legacy;

import com.alritra.gamesdk.util.SDKLog;

import io.realm.Realm;
import io.realm.RealmMigration;

/**
 * Migration of the shared database; schema version 0 is the only one.
 */
public class DataMigration implements RealmMigration {
    @Override
    public void migrate(Realm realm, long oldVersion, long newVersion) {
        SDKLog.i("shared db migrate " + oldVersion + " -> " + newVersion);
    }
}
