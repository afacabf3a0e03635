// Stand-in for Realm: opening the default instance creates the database file at the configured place with its schema
// version; a file of another version is migrated, or refused when the configuration has no migration.
package io.realm;

import io.realm.exceptions.RealmMigrationNeededException;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class Realm {
    private static RealmConfiguration defaultConfiguration;
    private boolean closed;

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static synchronized Realm getDefaultInstance() {
        RealmConfiguration c = defaultConfiguration;
        if (c == null) {
            throw new IllegalStateException("Call Realm.setDefaultConfiguration() first");
        }
        Realm realm = new Realm();
        try {
            if (c.file.exists()) {
                long version = Long.parseLong(new String(Files.readAllBytes(c.file.toPath()), StandardCharsets.UTF_8).trim());
                if (version != c.schemaVersion) {
                    if (c.migration == null) {
                        throw new RealmMigrationNeededException(c.file.getPath(), "schema version " + version + " needs a migration to " + c.schemaVersion);
                    }
                    c.migration.migrate(realm, version, c.schemaVersion);
                }
            }
            c.file.getParentFile().mkdirs();
            Files.write(c.file.toPath(), String.valueOf(c.schemaVersion).getBytes(StandardCharsets.UTF_8));
        } catch (IOException | NumberFormatException e) {
            throw new RealmMigrationNeededException(c.file.getPath(), String.valueOf(e));
        }
        return realm;
    }

    public boolean isClosed() {
        return closed;
    }

    public void close() {
        closed = true;
    }
}
