package com.rennevan.twinday.kotlin;

import com.rennevan.twinday.TimeFormat;

import io.realm.RealmObject;
import io.realm.ak;

import java.util.Calendar;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Realm-stored sun arc of one calendar day: its own timestamp, arc start and end in milliseconds,
 * and an int offset.
 */
public class DayData extends RealmObject implements ak, Comparable{

    public final int getDayOfYear() {
        return i();
    }
    private int dayOfYear;

    // 0 = start, 1 = end, 2 = midpoint, anything else = the day's own timestamp
    public final int getFormattedTime(int timeMode) {
        long time = 0;
        switch (timeMode){
            case 0:
                time = k();
                break;
            case 1:
                time = l();
                break;
            case 2:
                time = getMidpoint();
                break;
            default:
                time = j();
                break;
        }
        return TimeFormat.lastNineDigits(time);
    }

    /**
     * Orders by the day's own timestamp; never returns 0, so equal timestamps count as greater.
     */
    public int compareStart(DayData other) {
        return other.j() > j() ? -1 : 1;
    }
    private long timeMillis;

    /**
     * Negative when end lies before start.
     */
    public final long getDuration() {
        return l()-k();
    }

    @Override
    public void b(int dayOfYear) {
        this.dayOfYear = dayOfYear;
    }

    public void setTimeMillis(long timeMillis) {
        this.timeMillis = timeMillis;
        this.calendar = null;
    }

    private long startMillis;
    private long endMillis;
    private int offset;

    /**
     * Built from timeMillis on first call and then cached until setTimeMillis changes it.
     */
    public final Calendar getCalendar() {
        if (this.calendar == null){
            this.calendar = Calendar.getInstance();
            this.calendar.setTimeInMillis(j());
        }
        return this.calendar;
    }

    private Calendar calendar;

    @Override
    public void c(int offset){
        this.offset = offset;
    }

    @Override
    public void b(long startMillis){
        this.startMillis = startMillis;
    }


    /**
     * timeMillis must be set before getCalendar first runs, because dayOfYear is read from that
     * cached calendar.
     */
    public DayData(long timeMillis, long startMillis, long endMillis, int offset) {
        super();
        this.setTimeMillis(timeMillis);
        this.b(startMillis);
        // endMillis is a long, so this resolves to c(long), not c(int).
        this.c(endMillis);
        this.c(offset);
        b(this.getCalendar().get(Calendar.DAY_OF_YEAR));
    }

    @Override
    public void c(long endMillis){
        this.endMillis = endMillis;
    }

    @Override
    public int compareTo(Object o) {
        return this.compareStart((DayData)o);
    }

    /**
     * Example: start 1,000 and end 5,000 give 3,000; the half is taken as an absolute value.
     */
    public final long getMidpoint() {
        long halfDuration = Math.abs(l() - k()) / (long)2;
        return k() + halfDuration;
    }

    /**
     * Realm needs a public no-argument constructor.
     */
    public DayData() {
        this(0L, 0L, 0L, 0);
    }


    public final long getTimeMillis() {
        return j();
    }

    public final long getStartMillis() {
        return k();
    }

    public final long getEndMillis() {
        return l();
    }

    public final int getOffset() {
        return m();
    }

    @Override
    public int i() {
        return this.dayOfYear;
    }

    @Override
    public long j() {
        return this.timeMillis;
    }

    @Override
    public long k() {
        return this.startMillis;
    }

    @Override
    public long l() {
        return this.endMillis;
    }

    @Override
    public int m() {
        return this.offset;
    }

    // default-argument constructor: each set bit in mask replaces that parameter with 0
    public DayData(long timeMillis, long startMillis, long endMillis, int offset, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? 0L : timeMillis, (mask & 2) != 0 ? 0L : startMillis, (mask & 4) != 0 ? 0L : endMillis, (mask & 8) != 0 ? 0 : offset);
    }
}
