package com.rennevan.twinday.sun;

import com.rennevan.twinday.sun.calculator.SunCalc;
import com.rennevan.twinday.geo.GeoLocation;

import java.util.Calendar;
import java.util.TimeZone;

public class SunCalculator {

    private GeoLocation location;
    private SunCalc calculator;

    public SunCalculator (GeoLocation location, TimeZone timeZone) {
        this.location = location;
        this.calculator = new SunCalc(location, timeZone);
    }

    /**
     * Both times use the official zenith, so day length here means sunrise to sunset at that
     * angle.
     */
    public Calendar getSunrise(Calendar day) {
        return calculator.getSunrise(Zenith.OFFICIAL, day);
    }

    public Calendar getSunset(Calendar day) {
        return calculator.getSunset(Zenith.OFFICIAL, day);
    }
}
