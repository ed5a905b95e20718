/*
 * Realm transaction that copies the list given at construction into the database with copyToRealm;
 * the repository runs it to save matches.
 */
package com.rennevan.twinday.kotlin;

import io.realm.Realm;

import java.util.ArrayList;

final class AddMatchesTransaction implements Realm.Transaction {
    final ArrayList twinDayMatches;

    @Override
    public final void execute(Realm realm) {
        realm.copyToRealm(this.twinDayMatches);
    }

    AddMatchesTransaction(ArrayList twinDayMatches) {
        this.twinDayMatches = twinDayMatches;
    }
}
