// Stand-in for Realm's error for a database file whose schema version the configuration can't open without a migration.
package io.realm.exceptions;

public class RealmMigrationNeededException extends RuntimeException {
}
