/*
 * Latitude and longitude have public getters that go through the realmGet$ accessors, while the
 * time zone offset is written through setTimeZoneOffset. The no-argument constructor builds a
 * location whose three values are all zero.
 */
package com.rennevan.twinday.kotlin;

import io.realm.RealmObject;
import io.realm.Location2RealmProxyInterface;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class Location2 extends RealmObject implements Location2RealmProxyInterface {
    // Realm-stored location: latitude, longitude and time zone offset
    public final double getLatitude() {
        return this.realmGet$latitude();
    }

    @Override
    public void realmSet$latitude(double latitude) {
        this.latitude = latitude;
    }


    private int timeZoneOffset;

    private double longitude;

    private double latitude;

    public final double getLongitude() {
        return this.realmGet$longitude();
    }


    @Override
    public void realmSet$longitude(double longitude) {
        this.longitude = longitude;
    }

    public void setTimeZoneOffset(int timeZoneOffset) {
        this.timeZoneOffset = timeZoneOffset;
    }

    /**
     * Values go through realmSet$latitude, realmSet$longitude and setTimeZoneOffset; the offset is
     * read back only through realmGet$timeZoneOffset.
     */
    public Location2(double latitude, double longitude, int timeZoneOffset) {
        super();
        this.realmSet$latitude(latitude);
        this.realmSet$longitude(longitude);
        this.setTimeZoneOffset(timeZoneOffset);
    }

    public Location2() {
        // Mask 7 sets the bits for all three parameters, so the result is latitude 0, longitude 0
        // and offset 0, whatever the arguments are.
        this(0.0D, 0.0D, 0, 7, null);
    }

    @Override
    public double realmGet$latitude() {
        return this.latitude;
    }

    @Override
    public double realmGet$longitude() {
        return this.longitude;
    }

    // default-argument constructor: each set bit in mask replaces that parameter with 0
    public Location2(double latitude, double longitude, int timeZoneOffset, int mask, DefaultConstructorMarker marker) {
        // The bits map in parameter order: 1 is latitude, 2 is longitude and 4 is timeZoneOffset.
        // For example, mask 2 keeps latitude and the offset but zeroes longitude.
        this((mask & 1) != 0 ? 0.0 : latitude, (mask & 2) != 0 ? 0.0 : longitude, (mask & 4) != 0 ? 0 : timeZoneOffset);
    }

    @Override
    public int realmGet$timeZoneOffset() {
        return this.timeZoneOffset;
    }
}
