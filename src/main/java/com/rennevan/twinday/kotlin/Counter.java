package com.rennevan.twinday.kotlin;

import io.realm.RealmObject;
import io.realm.CounterRealmProxyInterface;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Realm-stored single count, read back through realmGet$count().
 */
public class Counter extends RealmObject implements CounterRealmProxyInterface {
    private int count;

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public int realmGet$count() {
        return this.count;
    }

    public Counter(int count) {
        super();
        this.setCount(count);
    }

    public Counter() {
        // Mask 1 replaces the count with 0; Realm needs this no-argument constructor.
        this(0, 1, null);
    }

    // default-argument constructor: a set bit 1 in mask replaces count with 0
    public Counter(int count, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? 0 : count);
    }
}
