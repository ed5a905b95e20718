package com.rennevan.twinday.kotlin;

import io.realm.RealmObject;
import io.realm.aq;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Realm-stored kind plus six long times; setters a to f and getters h to m follow field order, and
 * g() returns kind.
 */
public class Pivots extends RealmObject implements aq {

    private int kind = 0;

    private long startTime = 0;

    private long endTime = 0;

    private long nextTime = 0;

    private long firstTime = 0;

    private long lastTime = 0;

    private long timeout = 0;


    public final long getStartTime() {
        return h();
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    @Override
    public void a(long startTime) {
        this.startTime = startTime;
    }

    public final long getEndTime() {
        return i();
    }

    @Override
    public void b(long endTime) {
        this.endTime = endTime;
    }

    public final long getNextTime() {
        return j();
    }

    @Override
    public void c(long nextTime) {
        this.nextTime = nextTime;
    }

    public final long getFirstTime() {
        return k();
    }

    @Override
    public void d(long firstTime) {
        this.firstTime = firstTime;
    }

    public final long getLastTime() {
        return l();
    }

    @Override
    public void e(long lastTime) {
        this.lastTime = lastTime;
    }

    public final long getTimeout() {
        return m();
    }

    @Override
    public void f(long timeout) {
        this.timeout = timeout;
    }

    @Override
    public int g() {
        return this.kind;
    }

    @Override
    public long h() {
        return this.startTime;
    }

    @Override
    public long i() {
        return this.endTime;
    }

    @Override
    public long j() {
        return this.nextTime;
    }

    @Override
    public long k() {
        return this.firstTime;
    }

    @Override
    public long l() {
        return this.lastTime;
    }

    @Override
    public long m() {
        return this.timeout;
    }

    /**
     * Every value passes through its setter, so logic added to a setter also runs on construction.
     */
    public Pivots(int kind, long startTime, long endTime, long nextTime, long firstTime, long lastTime, long timeout) {
        super();
        this.setKind(kind);
        this.a(startTime);
        this.b(endTime);
        this.c(nextTime);
        this.d(firstTime);
        this.e(lastTime);
        this.f(timeout);
    }

    public Pivots() {
        // Mask 127 is 1+2+4+8+16+32+64, every bit set, so all seven fields start at 0; Realm needs
        // this no-argument constructor.
        this(0, 0, 0, 0, 0, 0, 0, 127, (DefaultConstructorMarker)null);
    }

    // default-argument constructor: each set bit in mask replaces that parameter with 0
    public Pivots(int kind, long startTime, long endTime, long nextTime, long firstTime, long lastTime, long timeout, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? 0 : kind,
                (mask & 2) != 0 ? 0L : startTime,
                (mask & 4) != 0 ? 0L : endTime,
                (mask & 8) != 0 ? 0L : nextTime,
                (mask & 16) != 0 ? 0L : firstTime,
                (mask & 32) != 0 ? 0L : lastTime,
                (mask & 64) != 0 ? 0L : timeout);
    }
}
