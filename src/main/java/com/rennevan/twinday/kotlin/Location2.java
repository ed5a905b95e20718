package com.rennevan.twinday.kotlin;

import io.realm.RealmObject;
import io.realm.am;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class Location2 extends RealmObject implements am {
    // Realm-stored location: latitude, longitude and time zone offset
    public final double getLatitude() {
        return this.c();
    }

    @Override
    public void a(double latitude) {
        this.latitude = latitude;
    }


    private int timeZoneOffset;

    private double longitude;

    private double latitude;

    public final double getLongitude() {
        return this.d();
    }


    @Override
    public void b(double longitude) {
        this.longitude = longitude;
    }

    public void setTimeZoneOffset(int timeZoneOffset) {
        this.timeZoneOffset = timeZoneOffset;
    }

    /**
     * Values go through a(double), b(double) and setTimeZoneOffset; the offset is read back only
     * through e().
     */
    public Location2(double latitude, double longitude, int timeZoneOffset) {
        super();
        this.a(latitude);
        this.b(longitude);
        this.setTimeZoneOffset(timeZoneOffset);
    }

    public Location2() {
        // Mask 7 sets all three bits, so every field starts at 0; Realm needs this no-argument
        // constructor.
        this(0.0D, 0.0D, 0, 7, (DefaultConstructorMarker)null);
    }

    @Override
    public double c() {
        return this.latitude;
    }

    @Override
    public double d() {
        return this.longitude;
    }

    // default-argument constructor: each set bit in mask replaces that parameter with 0
    public Location2(double latitude, double longitude, int timeZoneOffset, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? 0.0 : latitude, (mask & 2) != 0 ? 0.0 : longitude, (mask & 4) != 0 ? 0 : timeZoneOffset);
    }

    @Override
    public int e() {
        return this.timeZoneOffset;
    }
}
