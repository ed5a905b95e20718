/*
 * Checks the store setup: a location saved through the repository reads back with the
 * application's configuration. Opening that store at schema version 1 must fail in the migration,
 * and the migration must return for equal versions.
 */
package com.rennevan.twinday.kotlin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import io.realm.DynamicRealm;
import io.realm.Realm;
import io.realm.RealmConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Realm configuration that TwinDayApplication sets up, and its Migration. */
@RunWith(RobolectricTestRunner.class)
public class StoreConfigTest {
    @Test
    public void onCreateSetsTheStoreThatTheRepositoryOpensAtSchemaVersionZero() {
        TwinDayRepository.getInstance().saveLocation(59.9, 10.7);

        Location2 stored = (Location2) Realm.getInstance(TwinDayApplication.Companion.getConfig()).where(Location2.class).findFirst();
        assertEquals(10.7, stored.getLongitude(), 1e-9);
        // The builder always uses default.realm in the files directory, so this opens the
        // repository's version-0 store and getInstance calls the migration with 0 and 1.
        RealmConfiguration versionOne = new RealmConfiguration.Builder().schemaVersion(1L).migration(new Migration()).build();
        IllegalStateException upgrade = assertThrows(IllegalStateException.class, () -> Realm.getInstance(versionOne));
        assertEquals("Migration missing from v0 to v1", upgrade.getMessage());
    }

    @Test
    public void migrationReturnsForEqualVersions() {
        new Migration().migrate(new DynamicRealm(Realm.getInstance(TwinDayApplication.Companion.getConfig())), 3, 3);
    }
}
