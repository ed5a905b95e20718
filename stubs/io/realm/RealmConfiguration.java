// Stand-in for Realm's RealmConfiguration: the store file under the app's files directory, its
// schema version and migration.
package io.realm;

import java.io.File;

public class RealmConfiguration {
    final File file;
    final long schemaVersion;
    final RealmMigration migration;

    private RealmConfiguration(Builder builder) {
        file = builder.file;
        schemaVersion = builder.schemaVersion;
        migration = builder.migration;
    }

    public static class Builder {
        private final File file = new File(Realm.context.getFilesDir(), "default.realm");
        private long schemaVersion;
        private RealmMigration migration;

        /**
         * Takes a negative version here, which Realm's builder rejects with
         * IllegalArgumentException.
         */
        public Builder schemaVersion(long schemaVersion) {
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder migration(RealmMigration migration) {
            this.migration = migration;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
