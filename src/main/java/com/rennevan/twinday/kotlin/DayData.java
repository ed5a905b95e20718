/*
 * Holds one generated day: its own timestamp, the start and end of its sun arc, an int offset, and
 * a day of year derived from the timestamp, with Realm accessor methods for each stored value. The
 * constructor sets the timestamp first, so the Calendar that getCalendar builds and caches yields
 * the right day of year. setTimeMillis drops that cache. Duration, midpoint and request codes are
 * all computed from the stored times.
 */
package com.rennevan.twinday.kotlin;

import com.rennevan.twinday.TimeFormat;

import io.realm.RealmObject;
import io.realm.DayDataRealmProxyInterface;

import java.util.Calendar;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class DayData extends RealmObject implements DayDataRealmProxyInterface, Comparable{

    public final int getDayOfYear() {
        return realmGet$dayOfYear();
    }
    private int dayOfYear;

    // 0 = start, 1 = end, 2 = midpoint, anything else = the day's own timestamp
    public final int getRequestCode(int timeMode) {
        long time = 0;
        switch (timeMode){
            case 0:
                time = realmGet$startMillis();
                break;
            case 1:
                time = realmGet$endMillis();
                break;
            case 2:
                time = getMidpoint();
                break;
            default:
                time = realmGet$timeMillis();
                break;
        }
        return TimeFormat.lastNineDigits(time);
    }

    /**
     * Orders by timeMillis but never returns 0: when the timestamps are equal the result is 1.
     */
    public int compareTime(DayData other) {
        return other.realmGet$timeMillis() > realmGet$timeMillis() ? -1 : 1;
    }
    private long timeMillis;

    /**
     * The result is negative when endMillis lies before startMillis.
     */
    public final long getDuration() {
        return realmGet$endMillis()-realmGet$startMillis();
    }

    @Override
    public void realmSet$dayOfYear(int dayOfYear) {
        this.dayOfYear = dayOfYear;
    }

    public void setTimeMillis(long timeMillis) {
        this.timeMillis = timeMillis;
        // Clearing the cache makes the next getCalendar call rebuild it from the new timestamp.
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
            this.calendar.setTimeInMillis(realmGet$timeMillis());
        }
        return this.calendar;
    }

    private Calendar calendar;

    @Override
    public void realmSet$offset(int offset){
        this.offset = offset;
    }

    @Override
    public void realmSet$startMillis(long startMillis){
        this.startMillis = startMillis;
    }


    public DayData(long timeMillis, long startMillis, long endMillis, int offset) {
        super();
        this.setTimeMillis(timeMillis);
        this.realmSet$startMillis(startMillis);
        this.realmSet$endMillis(endMillis);
        this.realmSet$offset(offset);
        // dayOfYear comes from timeMillis in the default time zone, so setTimeMillis has to run
        // first.
        realmSet$dayOfYear(this.getCalendar().get(Calendar.DAY_OF_YEAR));
    }

    @Override
    public void realmSet$endMillis(long endMillis){
        this.endMillis = endMillis;
    }

    @Override
    public int compareTo(Object o) {
        // Passing anything other than a DayData makes the cast throw a ClassCastException.
        return this.compareTime((DayData)o);
    }

    public final long getMidpoint() {
        // Because it uses the absolute span, the result is never before startMillis. Example:
        // start 1,000 and end 5,000 give 3,000.
        long halfDuration = Math.abs(realmGet$endMillis() - realmGet$startMillis()) / 2;
        return realmGet$startMillis() + halfDuration;
    }

    public DayData() {
        this(0L, 0L, 0L, 0);
    }


    public final long getTimeMillis() {
        return realmGet$timeMillis();
    }

    public final long getStartMillis() {
        return realmGet$startMillis();
    }

    public final long getEndMillis() {
        return realmGet$endMillis();
    }

    public final int getOffset() {
        return realmGet$offset();
    }

    @Override
    public int realmGet$dayOfYear() {
        return this.dayOfYear;
    }

    @Override
    public long realmGet$timeMillis() {
        return this.timeMillis;
    }

    @Override
    public long realmGet$startMillis() {
        return this.startMillis;
    }

    @Override
    public long realmGet$endMillis() {
        return this.endMillis;
    }

    @Override
    public int realmGet$offset() {
        return this.offset;
    }

    // default-argument constructor: each set bit in mask replaces that parameter with 0
    public DayData(long timeMillis, long startMillis, long endMillis, int offset, int mask, DefaultConstructorMarker marker) {
        // Example: mask 6 zeroes startMillis and endMillis and keeps timeMillis and offset.
        this((mask & 1) != 0 ? 0L : timeMillis, (mask & 2) != 0 ? 0L : startMillis, (mask & 4) != 0 ? 0L : endMillis, (mask & 8) != 0 ? 0 : offset);
    }
}
