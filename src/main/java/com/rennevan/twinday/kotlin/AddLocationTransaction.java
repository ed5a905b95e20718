package com.rennevan.twinday.kotlin;

import io.realm.Realm;

/**
 * Stores a Location2 built from the given coordinates. Nothing here deletes existing locations,
 * which takes a separate clear.
 */
final class AddLocationTransaction implements Realm.Transaction {
    final double latitude;
    final double longitude;

    @Override
    public final void execute(Realm realm) {
        // Kotlin default-argument constructor: mask 4 leaves the third value at its default
        realm.copyToRealm(new Location2(this.latitude, this.longitude, 0, 4, null));
    }

    AddLocationTransaction(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
