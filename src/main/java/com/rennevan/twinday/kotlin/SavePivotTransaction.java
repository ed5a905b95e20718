/*
 * Realm transaction that copies the single Pivots object given at construction into the database
 * with copyToRealm.
 */
package com.rennevan.twinday.kotlin;

import io.realm.Realm;

final class SavePivotTransaction implements Realm.Transaction {
    final Pivots pivot;

    @Override
    public final void execute(Realm realm) {
        realm.copyToRealm(this.pivot);
    }

    SavePivotTransaction(Pivots pivot) {
        this.pivot = pivot;
    }
}
