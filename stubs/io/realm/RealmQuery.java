// Stand-in for Realm's RealmQuery: filters the stored objects on the model's own fields.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Objects;

public class RealmQuery<E extends RealmModel> {
    private final Realm realm;
    private final Class<E> clazz;
    private final ArrayList<E> rows;

    @SuppressWarnings("unchecked")
    RealmQuery(Realm realm, Class<E> clazz, ArrayList<? extends RealmModel> rows) {
        this.realm = realm;
        this.clazz = clazz;
        this.rows = (ArrayList<E>) rows;
    }

    /** Keeps the objects whose field of that name equals the value. */
    public RealmQuery<E> equalTo(String fieldName, Object value) {
        try {
            Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            for (int i = rows.size() - 1; i >= 0; i--) {
                // An Integer never equals a Long here; Realm compares integer types by value.
                if (!Objects.equals(field.get(rows.get(i)), value)) {
                    rows.remove(i);
                }
            }
        } catch (NoSuchFieldException | IllegalAccessException e) {
            throw new IllegalArgumentException("Invalid field name: " + fieldName, e);
        }
        return this;
    }

    /** All objects found. */
    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, clazz, rows);
    }

    /** The first object found, or null. */
    public E findFirst() {
        return rows.isEmpty() ? null : rows.get(0);
    }
}
