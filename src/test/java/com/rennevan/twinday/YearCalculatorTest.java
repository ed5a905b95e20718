/*
 * Tests the year calculator. forYear caches one calculator per year, and calculate fills a year of
 * DayNodes reached through getPreviousDay, where index i is day i, index 0 is the year's last day
 * and index days + 1 wraps to the first. value and neighbor pick, by kind, the compared quantity
 * and its twin: 0 the up offset, 1 the down offset and 2 the day length.
 */
package com.rennevan.twinday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.luckycatlabs.sunrisesunset.dto.Location;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/** The year calculator of com.rennevan.twinday with its DayNodes. */
@RunWith(RobolectricTestRunner.class)
public class YearCalculatorTest {
    private static final long TEN_MINUTES = 10 * 60 * 1000L;

    private static long value(DayNode day, int kind) {
        return kind == 0 ? day.getUpOffset() : kind == 1 ? day.getDownOffset() : day.getDayLength();
    }

    private static DayNode neighbor(DayNode day, int kind) {
        return kind == 2 ? day.getLengthNeighbor() : day.getNeighbor(kind == 0);
    }

    @Test
    public void forYearKeepsOneCalculatorPerYearThatCalculatesItsYear() {
        assertSame(TwinDayCalculator.forYear(1990), TwinDayCalculator.forYear(1990));
        assertNotSame(TwinDayCalculator.forYear(1990), TwinDayCalculator.forYear(1991));

        TwinDayCalculator leapYear = TwinDayCalculator.forYear(2020);
        // 2020 is a leap year, so its last day is day 366.
        leapYear.calculate(new Location(59.9, 10.7));
        assertEquals(2020, leapYear.getPreviousDay(1).getDate().get(Calendar.YEAR));
        assertEquals(2020, leapYear.getPreviousDay(0).getDate().get(Calendar.YEAR));
        assertEquals(366, leapYear.getPreviousDay(0).getDate().get(Calendar.DAY_OF_YEAR));
    }

    @Test
    public void calculateBuildsTheYearAndLinksDaysAcrossItsExtremes() {
        // The no-argument calculator works on the current year, as the assertions below check.
        TwinDayCalculator calculator = new TwinDayCalculator();
        calculator.calculate(new Location(59.9, 10.7));
        int year = Calendar.getInstance().get(Calendar.YEAR);
        int days = Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_YEAR);

        DayNode first = calculator.getPreviousDay(1);
        DayNode last = calculator.getPreviousDay(0);
        assertEquals(1, first.getDate().get(Calendar.DAY_OF_YEAR));
        assertEquals(year, last.getDate().get(Calendar.YEAR));
        assertEquals(days, last.getDate().get(Calendar.DAY_OF_YEAR));
        assertSame(first, calculator.getPreviousDay(days + 1));
        assertEquals(42, calculator.getPreviousDay(42).getDate().get(Calendar.DAY_OF_YEAR));

        // Day 92 and day 275 fall in early April and early October: April 2 and October 2 in a
        // common year, April 1 and October 1 in a leap year.
        DayNode april = calculator.getPreviousDay(92);
        DayNode october = calculator.getPreviousDay(275);
        for (int kind = 0; kind < 3; kind++) {
            DayNode extreme = first;
            // Finds the day with the smallest value; at that extreme its twin must have the same
            // value.
            for (int i = 1; i <= days; i++) {
                DayNode day = calculator.getPreviousDay(i);
                extreme = value(day, kind) < value(extreme, kind) ? day : extreme;
            }
            assertEquals(value(extreme, kind), value(neighbor(extreme, kind), kind));

            int aprilTwin = neighbor(april, kind).getDate().get(Calendar.MONTH);
            int octoberTwin = neighbor(october, kind).getDate().get(Calendar.MONTH);
            // Early April's twin must fall from August to October, and early October's from
            // February to April, each within ten minutes of the same value.
            assertTrue(kind + " " + aprilTwin, aprilTwin >= Calendar.AUGUST && aprilTwin <= Calendar.OCTOBER);
            assertTrue(kind + " " + octoberTwin, octoberTwin >= Calendar.FEBRUARY && octoberTwin <= Calendar.APRIL);
            assertTrue(Math.abs(value(april, kind) - value(neighbor(april, kind), kind)) < TEN_MINUTES);
            assertTrue(Math.abs(value(october, kind) - value(neighbor(october, kind), kind)) < TEN_MINUTES);
        }
    }
}
