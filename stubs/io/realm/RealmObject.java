// Stand-in for Realm's RealmObject: a stored object, written to the store file by serialization.
package io.realm;

import java.io.Serializable;

public abstract class RealmObject implements RealmModel, Serializable {
}
