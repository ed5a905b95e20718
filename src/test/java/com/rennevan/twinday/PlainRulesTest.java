/*
 * Checks time formatting, DayData, a polar-night DayNode and the application configuration on the
 * plain JVM, with no Robolectric runner; the test calendars are set to Oslo time.
 */
package com.rennevan.twinday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import com.luckycatlabs.sunrisesunset.SunriseSunsetCalculator;
import com.luckycatlabs.sunrisesunset.dto.Location;
import com.rennevan.twinday.kotlin.DayData;
import com.rennevan.twinday.kotlin.TwinDayApplication;

import org.junit.Test;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/** Rules that run without Android. */
public class PlainRulesTest {
    private static final TimeZone OSLO_TIME = TimeZone.getTimeZone("Europe/Oslo");

    private static Calendar noon(int year, int month, int day) {
        Calendar calendar = new GregorianCalendar(year, month, day, 12, 0);
        calendar.setTimeZone(OSLO_TIME);
        return calendar;
    }

    @Test
    public void formatDurationDropsWholeDays() {
        // 25 h 2 min 3 s: the whole day is dropped, leaving "01:02:03".
        assertEquals("01:02:03", TimeFormat.formatDuration(((25 * 60 + 2) * 60 + 3) * 1000L));
    }

    @Test
    public void lastNineDigitsKeepsTheLastNineDigits() {
        // 1797112405095 keeps 112405095, and a number under nine digits stays as it is.
        assertEquals(112405095, TimeFormat.lastNineDigits(1797112405095L));
        assertEquals(4321, TimeFormat.lastNineDigits(4321L));
    }

    @Test
    public void millisOfDayDropsMilliseconds() {
        Calendar time = new GregorianCalendar(2026, Calendar.MARCH, 3, 7, 30, 15);
        time.set(Calendar.MILLISECOND, 250);

        // 7:30:15 is 27015 seconds; the 250 ms are dropped.
        assertEquals(27_015_000L, TimeFormat.millisOfDay(time.getTimeInMillis()));
    }

    @Test
    public void aDayDataMadeEmptyTakesItsCalendarFromTheTimeSetLater() {
        DayData day = new DayData();
        day.setTimeMillis(noon(2026, Calendar.MARCH, 3).getTimeInMillis());

        assertEquals(2026, day.getCalendar().get(Calendar.YEAR));
        // March 3 is day 31 + 28 + 3 = 62 of 2026.
        assertEquals(62, day.getCalendar().get(Calendar.DAY_OF_YEAR));
    }

    @Test
    public void aPolarNightDayTakesTheMidnightFallbacks() {
        DayNode day = new DayNode(noon(2026, Calendar.DECEMBER, 21),
                new SunriseSunsetCalculator(new Location("78.2", "15.6"), OSLO_TIME));

        assertFalse(day.hasSunriseTime());
        assertFalse(day.hasSunsetTime());
        // At 78.2 N on Dec 21 there is neither sunrise nor sunset, and the day length falls back
        // to the full 86,400,000 ms.
        assertEquals(24 * 60 * 60 * 1000L, day.getDayLength());
    }

    @Test
    public void theStoreConfigurationThrowsWhenReadBeforeTheApplicationStarts() {
        // Without Robolectric no application has started, so reading the configuration throws.
        assertThrows(IllegalStateException.class, TwinDayApplication.Companion::getConfig);
    }
}
