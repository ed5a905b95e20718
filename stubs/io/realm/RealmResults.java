// Stand-in for Realm's RealmResults: the objects a query found.
package io.realm;

import java.util.ArrayList;
import java.util.List;

public class RealmResults<E extends RealmModel> extends ArrayList<E> {
    private final Realm realm;
    private final Class<E> clazz;

    RealmResults(Realm realm, Class<E> clazz, List<E> rows) {
        super(rows);
        this.realm = realm;
        this.clazz = clazz;
    }

    /** Deletes these objects from the store. */
    public void deleteAllFromRealm() {
        // Unlike Realm, needs no transaction.
        synchronized (realm) {
            realm.table(clazz).removeAll(this);
        }
    }
}
