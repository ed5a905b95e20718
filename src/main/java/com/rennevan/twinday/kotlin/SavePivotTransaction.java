package com.rennevan.twinday.kotlin;

import io.realm.Realm;
import io.realm.RealmModel;

/**
 * Writes the given pivot inside a transaction. The pivot is held by reference.
 */
final class SavePivotTransaction implements Realm.Transaction {
    final Pivots pivot;

    @Override
    public final void execute(Realm realm) {
        RealmModel model = (RealmModel) this.pivot;

        realm.copyToRealm(model);
    }

    SavePivotTransaction(Pivots pivot) {
        this.pivot = pivot;
    }
}
