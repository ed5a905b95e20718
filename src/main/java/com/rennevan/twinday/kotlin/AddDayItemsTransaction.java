/*
 * Realm transaction that copies the list given at construction into the database with copyToRealm;
 * the repository runs it to save day items.
 */
package com.rennevan.twinday.kotlin;

import io.realm.Realm;

import java.util.ArrayList;

final class AddDayItemsTransaction implements Realm.Transaction {
    final ArrayList calendarDayItems;

    @Override
    public final void execute(Realm realm) {
        realm.copyToRealm(this.calendarDayItems);
    }

    AddDayItemsTransaction(ArrayList calendarDayItems) {
        this.calendarDayItems = calendarDayItems;
    }
}
