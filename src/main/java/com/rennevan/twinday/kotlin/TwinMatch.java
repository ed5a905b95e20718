/*
 * A Realm object holding one match: two timestamps, an hours value and a match type, plus a sort
 * key derived once at construction, which later setter calls do not update.
 */
package com.rennevan.twinday.kotlin;

import io.realm.RealmObject;
import io.realm.TwinMatchRealmProxyInterface;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Stores one twin match. Field access runs through the realmGet$ and realmSet$ methods.
 */
public class TwinMatch extends RealmObject implements TwinMatchRealmProxyInterface {

    private long sortKey;

    /**
     * The sort key is set last because it reads both fields back; firstDate 1,000 with matchType 2
     * gives 1,002.
     */
    public TwinMatch(long firstDate, long secondDate, int hours, int matchType) {
        realmSet$firstDate(firstDate);
        realmSet$secondDate(secondDate);
        realmSet$hours(hours);
        realmSet$matchType(matchType);
        // the sort key combines the first date with the match type
        realmSet$sortKey(realmGet$firstDate() + realmGet$matchType());
    }

    public TwinMatch(long firstDate, long secondDate, int hours, int matchType, int mask, DefaultConstructorMarker marker) {
        // Each set bit in mask replaces one argument with zero: 1 for firstDate, 2 for secondDate,
        // 4 for hours and 8 for matchType. Mask 6 zeroes secondDate and hours. The marker is
        // ignored.
        this((mask & 1) != 0?0:firstDate, (mask & 2) != 0?0:secondDate, (mask & 4) != 0?0:hours, (mask & 8) != 0?0:matchType);
    }

    /**
     * Leaves all four values and the sort key at zero.
     */
    public TwinMatch() {
        this(0L, 0L, 0,0);
    }

    private long firstDate;

    private long secondDate;

    public final long getSecondDate() {
        return realmGet$secondDate();
    }

    private int hours;

    private int matchType;

    @Override
    public void realmSet$hours(int value) {
        this.hours = value;
    }

    public void realmSet$sortKey(long value) {
        this.sortKey = value;
    }

    @Override
    public long realmGet$sortKey() {
        return this.sortKey;
    }

    @Override
    public void realmSet$matchType(int value) {
        this.matchType = value;
    }

    @Override
    public void realmSet$firstDate(long value) {
        this.firstDate = value;
    }

    @Override
    public long realmGet$firstDate() {
        return this.firstDate;
    }

    @Override
    public void realmSet$secondDate(long value) {
        this.secondDate = value;
    }

    @Override
    public long realmGet$secondDate() {
        return this.secondDate;
    }

    @Override
    public int realmGet$hours() {
        return this.hours;
    }

    @Override
    public int realmGet$matchType() {
        return this.matchType;
    }
}
