/*
 * Computes, for the current and the next calendar year, a partner day for each day, taken from the
 * other side of a pivot window, by nearest start, end or duration value. The results are stored as
 * TwinMatch rows, and then notifications are scheduled. calculateTwinDays drives each year through
 * loadPivots, SunEventProcessor, DayConfigurator and matchAll. matchAll splits the days into
 * spring and fall lists three times and fills the shared matches list through the three match
 * methods. Because matchAll clears that list, the repository save must follow matchAll before the
 * next year starts.
 */
package com.rennevan.twinday.kotlin;

import android.content.Context;

import com.rennevan.twinday.TimeFormat;
import com.luckycatlabs.sunrisesunset.dto.Location;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class TwinDayCalculator {

    private boolean vebose;

    private final String logTag = "TDInit";

    /**
     * Filled by the match methods and saved by calculateTwinDays; it holds only the year currently
     * being processed.
     */
    private final ArrayList<TwinMatch> matches = new ArrayList<>();

    private final TwinDayRepository store = TwinDayRepository.Companion.getInstance();
    /**
     * May be null, and each progress call in calculateTwinDays checks for that first.
     */
    private ProgressListener listener;

    public interface ProgressListener {
        void onProgress(String status);
    }

    public TwinDayCalculator(ProgressListener listener) {
        this.listener = listener;


    }

    /**
     * yearOffset is an offset from the current year, 0 for this year and 1 for next, not an
     * absolute year. Stored pivots are reused and only computed when missing.
     */
    private final Pivots loadPivots(int yearOffset) {


        // The store is looked up by the absolute year, while PivotCalculator receives the offset
        // itself.
        int year = Calendar.getInstance().get(Calendar.YEAR) + yearOffset;
        Logger.log(logTag, "initializing pivots for year " + year, vebose);
        Pivots pivots = store.getPivot(year);

        // Freshly computed pivots are returned without this method passing them to the store.
        if (pivots == null) {
            Logger.log(logTag, "calculating new pivots", vebose);
            pivots = new PivotCalculator().calculate(yearOffset);
        }
        else {
            Logger.log(logTag, "Already calculated", vebose);
        }
        return pivots;
    }

    // Schedules the three notification kinds for today and the next ten days
    private final void scheduleNotifications(Context context) {

        // intializer variabelen
        int dayOffset = 0;

        while (true) {
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.DAY_OF_YEAR, dayOffset);

            // Day and year both come from the shifted calendar, so a run near year end reaches the
            // following year; five days after the last day of a year is day 5 of the next.
            int day = cal.get(Calendar.DAY_OF_YEAR);
            int year = cal.get(Calendar.YEAR);

            DayData dayItem = store.findDayItem(day, year);

            // Each day is scheduled three times, once per kind index 0, 1 and 2.
            NotificationReceiver.NotificationScheduler.schedule(context, dayItem, 0);
            NotificationReceiver.NotificationScheduler.schedule(context, dayItem, 1);
            NotificationReceiver.NotificationScheduler.schedule(context, dayItem, 2);

            // The check comes after scheduling, so offset 10 is still scheduled before returning.
            if (dayOffset == 10) {
                return;
            }

            dayOffset++;
        }

    }


    // Pairs each day with the day of the other half whose up time of day is nearest
    private final void matchByDate(ArrayList<DayData> zeroPoints, ArrayList<DayData> oldPoints) {
        for (DayData point : zeroPoints) {

            // Seeds with the first candidate; if oldPoints is empty while zeroPoints is not,
            // get(0) throws IndexOutOfBoundsException, which happens when a pivot window holds all
            // of the days or none of them.
            DayData bestMatch = oldPoints.get(0);
            // Starting at Long.MAX_VALUE lets the first candidate replace the seed, and the strict
            // comparison below keeps the earliest candidate on ties.
            long matchDifference = Long.MAX_VALUE;

            for (DayData oldPoint : oldPoints) {
                // Only the values from TimeFormat.millisOfDay are compared, not whole timestamps;
                // for example, values of 21,600,000 and 21,720,000 differ by 120,000.
                long diff = Math.abs(TimeFormat.millisOfDay(point.getStartMillis()) - TimeFormat.millisOfDay(oldPoint.getStartMillis()));
                if (diff < matchDifference) {
                    bestMatch = oldPoint;
                    matchDifference = diff;
                }
            }

            // Type 0 records this day's own moment first and the partner's start second, with the
            // day's offset as hours.
            matches.add(new TwinMatch(point.getTimeMillis(), bestMatch.getStartMillis(), point.getOffset(), 0));
            Logger.log(logTag, TimeFormat.formatTimestamp(point.getStartMillis()) + " matches " + TimeFormat.formatTimestamp(bestMatch.getStartMillis()) + " diff " +
                    matchDifference, vebose);
        }
    }

    // Pairs each day with the day of the other half whose down time of day is nearest
    private final void matchByDownDate(ArrayList<DayData> zeroPoints, ArrayList<DayData> oldPoints) {
        for (DayData point : zeroPoints) {

            DayData bestMatch = oldPoints.get(0);
            long matchDifference = Long.MAX_VALUE;

            for (DayData oldPoint : oldPoints) {
                // Same nearest search as matchByDate, but over end values.
                long diff = Math.abs(TimeFormat.millisOfDay(point.getEndMillis()) - TimeFormat.millisOfDay(oldPoint.getEndMillis()));
                if (diff < matchDifference) {
                    bestMatch = oldPoint;
                    matchDifference = diff;
                }
            }

            // Type 1 stores the partner's end as the second date.
            matches.add(new TwinMatch(point.getTimeMillis(), bestMatch.getEndMillis(), point.getOffset(), 1));

            Logger.log(logTag, TimeFormat.formatTimestamp(point.getEndMillis()) + " matches " + TimeFormat.formatTimestamp(bestMatch.getEndMillis()) + " diff " +
                    matchDifference, vebose);
        }
    }

    // Pairs each day with the day of the other half whose length is nearest
    private final void matchByLength(ArrayList<DayData> zeroPoints, ArrayList<DayData> oldPoints) {
        for (DayData point : zeroPoints) {

            DayData bestMatch = oldPoints.get(0);
            long matchDifference = Long.MAX_VALUE;

            for (DayData oldPoint : oldPoints) {
                // Durations are compared directly; 43,200,000 against 43,500,000 gives a
                // difference of 300,000.
                long diff = Math.abs(point.getDuration() - oldPoint.getDuration());
                if (diff < matchDifference) {
                    bestMatch = oldPoint;
                    matchDifference = diff;
                }
            }

            // Type 2 stores the partner day's own moment as its second date, as a length belongs to
            // the whole day.
            matches.add(new TwinMatch(point.getTimeMillis(), bestMatch.getTimeMillis(), point.getOffset(), 2));

            Logger.log(logTag, TimeFormat.formatTimestamp(point.getTimeMillis()) + " length " + point.getDuration() + " matches " +
                    TimeFormat.formatTimestamp(bestMatch.getTimeMillis()) + " length " + bestMatch.getDuration() + " diff " +
                    matchDifference, vebose);
        }
    }

    // Splits the days at the pivots into spring and fall halves and matches them against each other
    private final void matchAll(List<DayData> dayItems, Pivots pivots) {
        // Clearing first keeps the previous year's matches out of this year's save.
        matches.clear();
        ArrayList<DayData> springUp = new ArrayList<>();
        ArrayList<DayData> springDown = new ArrayList<>();
        ArrayList<DayData> springLength = new ArrayList<>();
        ArrayList<DayData> fallUp = new ArrayList<>();
        ArrayList<DayData> fallDown = new ArrayList<>();
        ArrayList<DayData> fallLength = new ArrayList<>();

        for (DayData dayItem : dayItems) {
            // Bounds are strict, so a day whose moment equals a pivot time falls into the spring
            // list. Each day lands in exactly one list of each pair, so 365 days with all six
            // lists non-empty end with 1,095 matches.
            if (dayItem.getTimeMillis() > pivots.getStartTime() && dayItem.getTimeMillis() < pivots.getNextTime()) {
                fallUp.add(dayItem);
            }
            else {
                springUp.add(dayItem);
            }

            // The down split uses the endTime to firstTime window instead.
            if (dayItem.getTimeMillis() > pivots.getEndTime() && dayItem.getTimeMillis() < pivots.getFirstTime()) {
                fallDown.add(dayItem);
            }
            else {
                springDown.add(dayItem);
            }

            // The length split uses the lastTime to timeout window.
            if (dayItem.getTimeMillis() > pivots.getLastTime() && dayItem.getTimeMillis() < pivots.getTimeout()) {
                fallLength.add(dayItem);
            }
            else {
                springLength.add(dayItem);
            }

        }


        Logger.log(logTag, "springUp " + springUp.size() + " springDown " + springDown.size() + " fallUp " + fallUp.size() + " fallDown " +
                fallDown.size() + " springLength " + springLength.size() + " fallLength " + fallLength.size(), vebose);
        Logger.log(logTag, "Up: " + TimeFormat.formatTimestamp(pivots.getStartTime()) + " until " + TimeFormat.formatTimestamp(pivots.getNextTime()), vebose);

        Logger.log(logTag, "------------------------spring up----------------------------", vebose);
        // Each pair is matched in both directions, so every day gets one match per kind, and its
        // partner need not pick it back.
        matchByDate(springUp, fallUp);
        Logger.log(logTag, "--------------------------fall up--------------------------", vebose);
        matchByDate(fallUp, springUp);

        Logger.log(logTag, "-------------------------spring down---------------------------", vebose);
        matchByDownDate(springDown, fallDown);
        Logger.log(logTag, "--------------------------fall down--------------------------", vebose);
        matchByDownDate(fallDown, springDown);

        Logger.log(logTag, "-------------------------spring length---------------------------", vebose);
        matchByLength(springLength, fallLength);
        Logger.log(logTag, "--------------------------fall length--------------------------", vebose);
        matchByLength(fallLength, springLength);
    }

    // Computes the twin days for the current and the next year, then schedules notifications
    public final void calculateTwinDays(Context context, Location location) {

        // intializer variabelen
        int yearOffset = 0;
        // The loop handles yearOffset 0 and then 1, stopping after lastYearOffset.
        int lastYearOffset = 1;

        while (true) {
            Calendar cal = Calendar.getInstance();
            int year = cal.get(Calendar.YEAR) + yearOffset;

            // A year that already has stored days skips matching and saving entirely.
            if (!store.getDayItemsForYear(year).isEmpty()) {
                Logger.log(logTag, "Already got the twin days", vebose);
            }
            else {

                {
                    if (listener != null) {
                        listener.onProgress("Calculating Solstices for " + year);
                    }

                    // This order is required because matchAll needs both the pivots and the days
                    // built from the sun events.
                    Pivots pivots = loadPivots(yearOffset);

                    if (listener != null) {
                        listener.onProgress("Calculating Sunrises and Sets in " + year);
                    }

                    List<SunEvent> events = new SunEventProcessor().calculateEvents(location, yearOffset);

                    if (listener != null) {
                        listener.onProgress("Configuring days in " + year);
                    }

                    List<DayData> dayItems = new DayConfigurator().generateDays(events, yearOffset);

                    if (listener != null) {
                        listener.onProgress("Finding matching days for " + year);
                    }

                    matchAll(dayItems, pivots);

                    // The delete runs before saveMatches, and the list saved holds only what
                    // matchAll built for this year.
                    store.deleteMatchesForYear(year);
                    store.saveMatches(matches);

                    for (DayData dayItem : dayItems) {
                        Logger.log(logTag, " got day here " + dayItem.getDayOfYear(), vebose);

                        // These lookups for types 0, 1 and 2 feed only the log line below.
                        TwinMatch match0 = store.findMatch(dayItem, 0);
                        TwinMatch match1 = store.findMatch(dayItem, 1);
                        TwinMatch match2 = store.findMatch(dayItem, 2);

                        Logger.log(logTag, "Also it matches something " + (match0 != null) + " " + (match1 != null) + " " + (match2 != null), vebose);
                    }


                }
            }

            // Location saving and scheduling run once, after offset 1, even when both years were
            // skipped.
            if (yearOffset == lastYearOffset) {
                store.saveLocation(location.getLatitude().doubleValue(), location.getLongitude().doubleValue());
                scheduleNotifications(context);
                return;
            }

            yearOffset++;
        }

    }
}
