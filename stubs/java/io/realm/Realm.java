// Stand-in for Realm: opening the default instance creates the database file at the configured place; it holds no data.
package io.realm;

import java.io.IOException;

public class Realm {
    private static RealmConfiguration defaultConfiguration;
    private boolean closed;

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    /**
     * Unlike Realm, this never checks the schema, so RealmMigrationNeededException is never
     * thrown.
     */
    public static synchronized Realm getDefaultInstance() {
        RealmConfiguration c = defaultConfiguration;
        if (c == null) {
            throw new IllegalStateException("Call Realm.setDefaultConfiguration() first");
        }
        c.file.getParentFile().mkdirs();
        try {
            c.file.createNewFile();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new Realm();
    }

    public boolean isClosed() {
        return closed;
    }

    public void close() {
        closed = true;
    }
}
