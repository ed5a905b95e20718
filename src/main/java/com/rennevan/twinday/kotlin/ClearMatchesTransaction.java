/*
 * Stateless Realm transaction, shared through one static instance, that deletes every stored
 * TwinMatch object in a single call.
 */
package com.rennevan.twinday.kotlin;

import io.realm.Realm;

final class ClearMatchesTransaction implements Realm.Transaction {
    public static final ClearMatchesTransaction INSTANCE;

    @Override
    public final void execute(Realm realm) {
        realm.delete(TwinMatch.class);
    }

    static {
        INSTANCE = new ClearMatchesTransaction();
    }
}
