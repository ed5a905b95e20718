/*
 * Stateless Realm transaction, shared through one static instance, that deletes every stored
 * Location2 object in a single call.
 */
package com.rennevan.twinday.kotlin;

import io.realm.Realm;

final class ClearLocationTransaction implements Realm.Transaction {
    public static final ClearLocationTransaction INSTANCE;

    @Override
    public final void execute(Realm realm) {
        realm.delete(Location2.class);
    }

    static {
        INSTANCE = new ClearLocationTransaction();
    }
}
