package com.rennevan.twinday.kotlin;

import io.realm.RealmObject;
import io.realm.as;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Stores one twin match. Field access runs through the single-letter methods.
 */
public class TwinMatch extends RealmObject implements as {

    private long sortKey;

    /**
     * Fields are set through the accessors, so the sort key is computed after first date and match
     * type are stored.
     */
    public TwinMatch(long firstDate, long secondDate, int hours, int matchType) {
        b(firstDate);
        c(secondDate);
        a(hours);
        b(matchType);
        // the sort key combines the first date with the match type
        a(c() + f());
    }

    /**
     * Every set bit in mask replaces the matching argument with 0: bit 1 first date, 2 second
     * date, 4 hours, 8 match type.
     */
    public TwinMatch(long firstDate, long secondDate, int hours, int matchType, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0?0:firstDate, (mask & 2) != 0?0:secondDate, (mask & 4) != 0?0:hours, (mask & 8) != 0?0:matchType);
    }

    /**
     * All fields zero, including the sort key.
     */
    public TwinMatch() {
        this(0L, 0L, 0,0);
    }

    private long firstDate;

    private long secondDate;

    public final long getSecondDate() {
        return d();
    }

    private int hours;

    private int matchType;

    @Override
    public void a(int value) {
        this.hours = value;
    }

    public void a(long value) {
        this.sortKey = value;
    }

    @Override
    public long b() {
        return this.sortKey;
    }

    @Override
    public void b(int value) {
        this.matchType = value;
    }

    @Override
    public void b(long value) {
        this.firstDate = value;
    }

    @Override
    public long c() {
        return this.firstDate;
    }

    @Override
    public void c(long value) {
        this.secondDate = value;
    }

    @Override
    public long d() {
        return this.secondDate;
    }

    @Override
    public int e() {
        return this.hours;
    }

    @Override
    public int f() {
        return this.matchType;
    }
}
