package com.rennevan.twinday.kotlin;

import io.realm.RealmObject;
import io.realm.PivotsRealmProxyInterface;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Realm-stored kind plus six long times, set and read through the realmSet$ and realmGet$ methods.
 */
public class Pivots extends RealmObject implements PivotsRealmProxyInterface {

    /**
     * kind has no public getter; it is written through setKind and read only through
     * realmGet$kind.
     */
    private int kind = 0;

    private long startTime = 0;

    private long endTime = 0;

    private long nextTime = 0;

    private long firstTime = 0;

    private long lastTime = 0;

    private long timeout = 0;


    /**
     * Each public getter reads through its realmGet$ method rather than the field, so a subclass
     * that overrides that accessor supplies the value.
     */
    public final long getStartTime() {
        return realmGet$startTime();
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    @Override
    public void realmSet$startTime(long startTime) {
        this.startTime = startTime;
    }

    public final long getEndTime() {
        return realmGet$endTime();
    }

    @Override
    public void realmSet$endTime(long endTime) {
        this.endTime = endTime;
    }

    public final long getNextTime() {
        return realmGet$nextTime();
    }

    @Override
    public void realmSet$nextTime(long nextTime) {
        this.nextTime = nextTime;
    }

    public final long getFirstTime() {
        return realmGet$firstTime();
    }

    @Override
    public void realmSet$firstTime(long firstTime) {
        this.firstTime = firstTime;
    }

    public final long getLastTime() {
        return realmGet$lastTime();
    }

    @Override
    public void realmSet$lastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public final long getTimeout() {
        return realmGet$timeout();
    }

    @Override
    public void realmSet$timeout(long timeout) {
        this.timeout = timeout;
    }

    @Override
    public int realmGet$kind() {
        return this.kind;
    }

    @Override
    public long realmGet$startTime() {
        return this.startTime;
    }

    @Override
    public long realmGet$endTime() {
        return this.endTime;
    }

    @Override
    public long realmGet$nextTime() {
        return this.nextTime;
    }

    @Override
    public long realmGet$firstTime() {
        return this.firstTime;
    }

    @Override
    public long realmGet$lastTime() {
        return this.lastTime;
    }

    @Override
    public long realmGet$timeout() {
        return this.timeout;
    }

    /**
     * The constructor stores all seven values through setKind and the realmSet$ setters, so writes
     * go through the same overridable methods that the getters read from.
     */
    public Pivots(int kind, long startTime, long endTime, long nextTime, long firstTime, long lastTime, long timeout) {
        super();
        this.setKind(kind);
        this.realmSet$startTime(startTime);
        this.realmSet$endTime(endTime);
        this.realmSet$nextTime(nextTime);
        this.realmSet$firstTime(firstTime);
        this.realmSet$lastTime(lastTime);
        this.realmSet$timeout(timeout);
    }

    public Pivots() {
        // Mask 127 is binary 1111111, which sets all seven bits, so every value becomes 0 whatever
        // is passed in here.
        this(0, 0, 0, 0, 0, 0, 0, 127, null);
    }

    // default-argument constructor: each set bit in mask replaces that parameter with 0
    public Pivots(int kind, long startTime, long endTime, long nextTime, long firstTime, long lastTime, long timeout, int mask, DefaultConstructorMarker marker) {
        // The bits map in parameter order: 1 is kind, 2 is startTime, 4 is endTime, 8 is nextTime,
        // 16 is firstTime, 32 is lastTime and 64 is timeout. For example, mask 6 zeroes startTime
        // and endTime and keeps the other five values.
        this((mask & 1) != 0 ? 0 : kind,
                (mask & 2) != 0 ? 0L : startTime,
                (mask & 4) != 0 ? 0L : endTime,
                (mask & 8) != 0 ? 0L : nextTime,
                (mask & 16) != 0 ? 0L : firstTime,
                (mask & 32) != 0 ? 0L : lastTime,
                (mask & 64) != 0 ? 0L : timeout);
    }
}
