/*
 * Stateless Realm transaction, shared through one static instance, that deletes every stored
 * DayData object in a single call.
 */
package com.rennevan.twinday.kotlin;

import io.realm.Realm;

final class ClearDayItemsTransaction implements Realm.Transaction {
    public static final ClearDayItemsTransaction INSTANCE;

    @Override
    public final void execute(Realm realm) {
        realm.delete(DayData.class);
    }

    static {
        INSTANCE = new ClearDayItemsTransaction();
    }
}
