package com.rennevan.twinday.sun.calculator;

import com.luckycatlabs.sunrisesunset.calculator.SolarEventCalculator;
import com.luckycatlabs.sunrisesunset.dto.Location;
import com.rennevan.twinday.geo.GeoLocation;
import com.rennevan.twinday.sun.Zenith;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * The sunrise/sunset library's calculator for the app's location and zenith types; null where
 * the sun does not rise or set that day.
 */
public class SunCalc extends SolarEventCalculator {

    public SunCalc(GeoLocation location, TimeZone timeZone) {
        super(new Location(location.getLatitude().toString(), location.getLongitude().toString()), timeZone);
    }

    public Calendar getSunrise(Zenith zenith, Calendar date) {
        return computeSunriseCalendar(toLibraryZenith(zenith), date);
    }

    public Calendar getSunset(Zenith zenith, Calendar date) {
        return computeSunsetCalendar(toLibraryZenith(zenith), date);
    }

    private static com.luckycatlabs.sunrisesunset.Zenith toLibraryZenith(Zenith zenith) {
        return new com.luckycatlabs.sunrisesunset.Zenith(zenith.getDegrees().doubleValue());
    }
}
