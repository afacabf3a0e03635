// Stand-in for Realm's configuration: the database file's folder and name; schema version, modules and migration are taken and not used.
package io.realm;

import java.io.File;

public class RealmConfiguration {
    final File file;

    private RealmConfiguration(Builder b) {
        file = new File(b.dir, b.name);
    }

    public static class Builder {
        private final File dir;
        private String name = "default.realm";

        public Builder(File dir) {
            this.dir = dir;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            return this;
        }

        public Builder setModules(Object module, Object... more) {
            return this;
        }

        public Builder migration(RealmMigration migration) {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
