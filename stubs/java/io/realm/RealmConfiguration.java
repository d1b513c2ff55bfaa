// Stand-in for Realm Java (io.realm.RealmConfiguration): names the in-memory store and its schema version and migration.
package io.realm;

public class RealmConfiguration {

    final String name;
    final long schemaVersion;
    final RealmMigration migration;

    private RealmConfiguration(Builder builder) {
        this.name = Realm.DEFAULT_REALM_NAME;
        this.schemaVersion = builder.schemaVersion;
        this.migration = builder.migration;
    }

    public static class Builder {
        private long schemaVersion;
        private RealmMigration migration;

        public Builder schemaVersion(long schemaVersion) {
            this.schemaVersion = schemaVersion;
            return this;
        }

        /** Nothing is written to disk, so there is nothing to encrypt. */
        public Builder encryptionKey(byte[] key) {
            // Any key, null or of any length, is accepted here, while Realm Java's builder throws
            // IllegalArgumentException unless the key is 64 bytes.
            return this;
        }

        public Builder migration(RealmMigration migration) {
            this.migration = migration;
            return this;
        }

        /** Writes are allowed on every thread here. */
        public Builder allowWritesOnUiThread(boolean allowWritesOnUiThread) {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
