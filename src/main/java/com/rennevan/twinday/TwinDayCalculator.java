/*
 * Builds one DayNode for each day of a year at a given location, then links each day to the other
 * day with the nearest sunrise offset, sunset offset and day length. calculate steps from noon on
 * 1 January to the next 1 January and then finds the extremes: the shortest and longest day, and
 * the earliest and latest sunrise and sunset. For each measure, these extremes split the year into
 * two halves. Days in one half are matched only against days in the other half, and linkNeighbors
 * afterwards fills any links that are still empty. forYear caches instances per year, so repeated
 * lookups share one calculator and its days.
 */
package com.rennevan.twinday;

import android.util.Log;

import com.luckycatlabs.sunrisesunset.SunriseSunsetCalculator;
import com.luckycatlabs.sunrisesunset.dto.Location;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.TimeZone;

public class TwinDayCalculator {

    private static final String TAG = TwinDayCalculator.class.getName();

    /**
     * Days in calendar order from 1 January, appended by calculate; getPreviousDay indexes into
     * this list.
     */
    private ArrayList<DayNode> days;
    /**
     * Running extremes for linkLengthExtremes; each starts at the opposite limit so the first day
     * replaces both.
     */
    private long minLength = Long.MAX_VALUE;
    private long maxLength = Long.MIN_VALUE;
    /**
     * Each A/B or base/Other pair holds an extreme day and, when another day ties it exactly, that
     * second day; without a tie, both fields point to the same node.
     */
    private DayNode winterShortest;
    private DayNode winterShortestOther;
    private DayNode summerLongest;
    private DayNode summerLongestOther;
    private DayNode summerSunriseA;
    private DayNode summerSunriseB;
    private DayNode winterSunriseA;
    private DayNode winterSunriseB;
    private DayNode summerSunsetA;
    private DayNode summerSunsetB;
    private DayNode winterSunsetA;
    private DayNode winterSunsetB;
    /**
     * Defaults to the current year; forYear overwrites it before caching the calculator.
     */
    private int year = Calendar.getInstance().get(Calendar.YEAR);

    /**
     * Created on the first forYear call and never cleared in this class.
     */
    private static HashMap<Integer, TwinDayCalculator> cache;

    public TwinDayCalculator() {
        days = new ArrayList<>();
    }

    /**
     * Returns the cached calculator for year, creating an empty one on the first request;
     * calculate must still be called before it has any days. Two requests for the same year get
     * the same instance.
     */
    public static TwinDayCalculator forYear(int year) {
        if (cache == null) {
            cache = new HashMap<>();
        }
        TwinDayCalculator calculator = cache.get(year);
        if (calculator == null) {
            calculator = new TwinDayCalculator();
            calculator.year = year;
            cache.put(year, calculator);
        }
        return calculator;
    }

    /**
     * Ties are tested with ==, so only an exact millisecond match counts, and a later tie
     * overwrites an earlier one; a new strict minimum or maximum resets the tie. Example: lengths
     * 10, 8, 9, 8 make the second day winterShortest and the fourth winterShortestOther.
     */
    private void linkLengthExtremes() {
        for (DayNode currentNode : days) {
            long dayLength = currentNode.getDayLength();
            // Find lowest/shortest length
            if (minLength == dayLength) {
                winterShortestOther = currentNode;
            } else if (minLength > dayLength) {
                minLength = dayLength;
                winterShortest = currentNode;
                winterShortestOther = null;
            }
            // Find high/longest length
            if (maxLength == dayLength) {
                summerLongestOther = currentNode;
            } else if (maxLength < dayLength) {
                maxLength = dayLength;
                summerLongest = currentNode;
                summerLongestOther = null;
            }
        }
        // Tied extremes are linked to each other, and a unique extreme is linked to itself. The
        // Other field is then filled with the same node, so isOnSameSide can read both fields.
        if (winterShortestOther != null) {
            winterShortest.setLengthNeighbor(winterShortestOther);
            winterShortestOther.setLengthNeighbor(winterShortest);
        } else {
            winterShortest.setLengthNeighbor(winterShortest);
            winterShortestOther = winterShortest;
        }
        if (summerLongestOther != null) {
            summerLongestOther.setLengthNeighbor(summerLongest);
            summerLongest.setLengthNeighbor(summerLongestOther);
        } else {
            summerLongest.setLengthNeighbor(summerLongest);
            summerLongestOther = summerLongest;
        }
    }

    /**
     * Called once with upDir true for sunrise offsets and once with false for sunset offsets; the
     * earliest/latest search is shared and only the final mapping differs. Earliest sunrise and
     * latest sunset become the summer pairs, and latest sunrise and earliest sunset become the
     * winter pairs.
     */
    private void linkSunriseExtremes(boolean upDir) {
        long minSunriseOffset = Long.MAX_VALUE;
        long maxSunriseOffset = Long.MIN_VALUE;
        DayNode earliestSunriseA = null;
        DayNode earliestSunriseB = null;
        DayNode latestSunriseA = null;
        DayNode latestSunriseB = null;
        for (DayNode currentNode : days) {
            long sunriseOffset = upDir ? currentNode.getUpOffset() : currentNode.getDownOffset();
            // Find earliest up offset
            if (minSunriseOffset == sunriseOffset) {
                earliestSunriseB = currentNode;
            } else if (minSunriseOffset > sunriseOffset) {
                minSunriseOffset = sunriseOffset;
                earliestSunriseA = currentNode;
                earliestSunriseB = null;
            }
            // Find latest up offset
            if (maxSunriseOffset == sunriseOffset) {
                latestSunriseB = currentNode;
            } else if (maxSunriseOffset < sunriseOffset) {
                maxSunriseOffset = sunriseOffset;
                latestSunriseA = currentNode;
                latestSunriseB = null;
            }
        }

        // Each extreme pair is linked with setNeighbor in the current direction, in the same way
        // linkLengthExtremes links the length pairs.
        if (earliestSunriseB != null) {
            earliestSunriseA.setNeighbor(earliestSunriseB, upDir);
            earliestSunriseB.setNeighbor(earliestSunriseA, upDir);
        } else {
            earliestSunriseA.setNeighbor(earliestSunriseA, upDir);
            earliestSunriseB = earliestSunriseA;
        }

        if (latestSunriseB != null) {
            latestSunriseA.setNeighbor(latestSunriseB, upDir);
            latestSunriseB.setNeighbor(latestSunriseA, upDir);
        } else {
            latestSunriseA.setNeighbor(latestSunriseA, upDir);
            latestSunriseB = latestSunriseA;
        }

        if (upDir) {
            summerSunriseA = earliestSunriseA;
            summerSunriseB = earliestSunriseB;
            winterSunriseA = latestSunriseA;
            winterSunriseB = latestSunriseB;
        } else {
            summerSunsetA = latestSunriseA;
            summerSunsetB = latestSunriseB;
            winterSunsetA = earliestSunriseA;
            winterSunsetB = earliestSunriseB;
        }
    }

    /**
     * DayNode does not override equals, so this is an identity check against the four
     * length-extreme fields.
     */
    private boolean isLengthExtreme(DayNode node) {
        return node.equals(winterShortest) || node.equals(winterShortestOther) || node.equals(summerLongest) || node.equals(summerLongestOther);
    }

    /**
     * Splits the non-extreme days into two halves per measure using isOnSameSide, then links each
     * day to the closest day in the opposite half, so no day is matched within its own half.
     * Extreme days stay out of every group because their links were set earlier.
     */
    private void linkNeighborGroups() {
        HashSet<DayNode> sunriseGroupA = new HashSet<>();
        HashSet<DayNode> sunriseGroupB = new HashSet<>();
        HashSet<DayNode> sunsetGroupA = new HashSet<>();
        HashSet<DayNode> sunsetGroupB = new HashSet<>();
        HashSet<DayNode> lengthGroupA = new HashSet<>();
        HashSet<DayNode> lengthGroupB = new HashSet<>();
        for (DayNode node : days) {

            if (!isLengthExtreme(node)) {
                // For example, with the longest day in June and the shortest in December, January
                // to June and late December fall in group A, and July to mid-December fall in
                // group B.
                if (node.isOnSameSide(summerLongest, summerLongestOther, winterShortest, winterShortestOther)) {
                    lengthGroupA.add(node);
                } else {
                    lengthGroupB.add(node);
                }
            }

            if (!isUpExtreme(node)) {
                if (node.isOnSameSide(summerSunriseA, summerSunriseB, winterSunriseA, winterSunriseB)) {
                    sunriseGroupA.add(node);
                } else {
                    sunriseGroupB.add(node);
                }
            }

            if (!isDownExtreme(node)) {
                if (node.isOnSameSide(summerSunsetA, summerSunsetB, winterSunsetA, winterSunsetB)) {
                    sunsetGroupA.add(node);
                } else {
                    sunsetGroupB.add(node);
                }
            }

        }
        // Sanity check
        boolean shouldLink = (sunriseGroupA.size() > 100
                && sunriseGroupB.size() > 100
                && sunsetGroupA.size() > 100
                && sunsetGroupB.size() > 100
                && lengthGroupA.size() > 100
                && lengthGroupB.size() > 100);

        // Linking only happens when every group has more than 100 days; otherwise the non-extreme
        // links stay null here and are filled later by linkNeighbors in logSunTimes.
        if (shouldLink) {
            // Groups are linked in both directions, so matches need not be mutual: a day's nearest
            // match in B may itself pick a different day in A.
            for (DayNode node : sunriseGroupA) {
                node.linkUpNeighbor(sunriseGroupB);
            }
            for (DayNode node : sunriseGroupB) {
                node.linkUpNeighbor(sunriseGroupA);
            }
            for (DayNode node : sunsetGroupA) {
                node.linkDownNeighbor(sunsetGroupB);
            }
            for (DayNode node : sunsetGroupB) {
                node.linkDownNeighbor(sunsetGroupA);
            }
            for (DayNode node : lengthGroupA) {
                node.linkLengthNeighbor(lengthGroupB);
            }
            for (DayNode node : lengthGroupB) {
                node.linkLengthNeighbor(lengthGroupA);
            }
        }
    }

    /**
     * Identity check against the four sunrise-extreme fields.
     */
    private boolean isUpExtreme(DayNode node) {
        return node.equals(summerSunriseA) || node.equals(summerSunriseB) ||
                node.equals(winterSunriseA) || node.equals(winterSunriseB);
    }

    // Links any still missing neighbors and logs each sunrise as seconds of the day
    private void logSunTimes() {
        for (DayNode node : days) {
            // Runs after linkNeighborGroups, so linkNeighbors only fills links that the grouping
            // left null.
            node.linkNeighbors(days);

            Calendar cal = Calendar.getInstance();
            cal.setTime(node.getSunrise().getTime());
            // During daylight saving time the sunrise is shifted back one hour before logging, so
            // 06:30:00 in summer time logs 5*3600 + 30*60 = 19800.
            if (TimeZone.getDefault().inDaylightTime(cal.getTime())) {
                cal.add(Calendar.HOUR_OF_DAY, -1);
            }
            Log.d("eso " + TAG, "" + (cal.get(Calendar.SECOND) + 60 * cal.get(Calendar.MINUTE) + 60 * 60 * cal.get(Calendar.HOUR_OF_DAY)));
        }
    }

    private boolean isDownExtreme(DayNode node) {
        return node.equals(summerSunsetA) || node.equals(summerSunsetB) ||
                node.equals(winterSunsetA) || node.equals(winterSunsetB);
    }

    /**
     * Reads the sunrise and length extreme fields, so it must run after linkLengthExtremes and
     * linkSunriseExtremes have filled them.
     */
    private void logExtremes() {
        Log.d("eso " + TAG, "Sunrise summer: " + TimeFormat.formatDate(summerSunriseA.getDate()) + " " + summerSunriseA.getDate().get(Calendar.DAY_OF_YEAR));
        Log.d("eso " + TAG, "Sunrise summer: " + TimeFormat.formatDate(summerSunriseB.getDate()) + " " + summerSunriseB.getDate().get(Calendar.DAY_OF_YEAR));
        Log.d("eso " + TAG, "Sunrise winter: " + TimeFormat.formatDate(winterSunriseA.getDate()) + " " + winterSunriseA.getDate().get(Calendar.DAY_OF_YEAR));
        Log.d("eso " + TAG, "Sunrise winter: " + TimeFormat.formatDate(winterSunriseB.getDate()) + " " + winterSunriseB.getDate().get(Calendar.DAY_OF_YEAR));
        Log.d("eso " + TAG, "Length summer: " + TimeFormat.formatDate(summerLongest.getDate()));
        Log.d("eso " + TAG, "Length summer: " + TimeFormat.formatDate(summerLongestOther.getDate()));
        Log.d("eso " + TAG, "Length winter: " + TimeFormat.formatDate(winterShortest.getDate()));
        Log.d("eso " + TAG, "Length winter: " + TimeFormat.formatDate(winterShortestOther.getDate()));
    }

    /**
     * Appends the days of the calculator's year (the current one unless taken from forYear) to
     * days and links them; calling it twice duplicates the days and keeps the old min and max
     * lengths.
     */
    public void calculate(Location location) {
        // Sun times are computed in the device's default time zone, so the DayNode offsets are
        // based on local wall-clock time.
        SunriseSunsetCalculator calculator = new SunriseSunsetCalculator(location, TimeZone.getDefault());

        Calendar currentDate = Calendar.getInstance();
        currentDate.set(Calendar.YEAR, year);
        currentDate.set(Calendar.HOUR_OF_DAY, 12);
        currentDate.set(Calendar.MONTH, Calendar.JANUARY);
        currentDate.set(Calendar.DAY_OF_MONTH, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.setTime(currentDate.getTime());
        endDate.add(Calendar.YEAR, 1);
        endDate.set(Calendar.HOUR_OF_DAY, 12);
        endDate.set(Calendar.MONTH, Calendar.JANUARY);
        endDate.set(Calendar.DAY_OF_MONTH, 1);
        // The loop stops before noon on 1 January of the next year, so a leap year yields 366
        // nodes and other years 365.
        while (currentDate.before(endDate)) {
            // Each node gets its own Calendar copy because currentDate keeps being advanced and
            // DayNode stores the Calendar it is given.
            Calendar calculateDate = Calendar.getInstance();
            calculateDate.setTime(currentDate.getTime());

            DayNode dayNode = new DayNode(calculateDate, calculator);

            Log.d("eso " + TAG, "UP: " + TimeFormat.formatDuration(dayNode.getUpOffset()));
            Log.d("eso " + TAG, "UP: " + TimeFormat.formatFullDateTime(dayNode.getSunrise()));
            Log.d("eso " + TAG, "Down: " + TimeFormat.formatFullDateTime(dayNode.getSunset()));
            Log.d("eso " + TAG, "Down: " + TimeFormat.formatDuration(dayNode.getDownOffset()));
            Log.d("eso " + TAG, "length: " + TimeFormat.formatDuration(dayNode.getDayLength()));
            Log.d("eso " + TAG, "length: " + TimeFormat.formatDuration(dayNode.getDayLength()) + " " + TimeFormat.formatDate(dayNode.getDate()));

            days.add(dayNode);
            currentDate.add(Calendar.DAY_OF_YEAR, 1);

        }

        // The order matters: the extremes must exist before linkNeighborGroups reads them and
        // excludes those days, and logSunTimes runs last to fill any remaining gaps.
        linkLengthExtremes();
        linkSunriseExtremes(true);
        linkSunriseExtremes(false);
        logExtremes();
        linkNeighborGroups();

        logSunTimes();
    }

    /**
     * Wraps around: with 365 days, getPreviousDay(0) returns days[364] and getPreviousDay(366)
     * returns days[0].
     */
    public DayNode getPreviousDay(int index) {
        int newIndex = index - 1;
        if (newIndex < 0) {
            newIndex = days.size() - 1;
        } else if (newIndex >= days.size()) {
            newIndex = 0;
        }
        return days.get(newIndex);
    }
}
