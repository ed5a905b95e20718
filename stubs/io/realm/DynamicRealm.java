// Stand-in for Realm's DynamicRealm: the store as a migration sees it.
package io.realm;

import java.util.Set;

public class DynamicRealm {
    private final Realm realm;

    public DynamicRealm(Realm realm) {
        this.realm = realm;
    }

    /** The names of the stored classes. */
    public Set<String> getSchema() {
        return realm.tables.keySet();
    }
}
