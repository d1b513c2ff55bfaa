// Stand-in for Realm Java (io.realm.RealmMigration): run when a store is opened with a higher schema version.
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
