/*
 * Defines no migration steps. migrate returns when oldVersion is not below newVersion and
 * otherwise throws; for example, going from 0 to 1 fails with "Migration missing from v0 to v1".
 */
package com.rennevan.twinday.kotlin;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;

import java.util.Locale;

public final class Migration implements RealmMigration {

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        realm.getSchema();
        if (oldVersion < 0){
            // no migration steps defined
        }
        if (oldVersion >= newVersion){return;}

        throw new IllegalStateException(String.format(Locale.US, "Migration missing from v%d to v%d", oldVersion, newVersion));

    }

    private final String tag = this.getClass().getSimpleName();
}
