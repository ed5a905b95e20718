/*
 * Builds one calendar year of sunrise and sunset events for a location and repairs the list until
 * rises and sets alternate in a way that can be placed on a calendar. calculateEvents fills
 * sunEvents day by day from the sunrise-sunset calculator and sorts it, then alternates
 * validateEvents and applyChanges until a pass sets no needsRerun. validateEvents,
 * checkSeasonalEvents and resolveEvents never change the list itself; they set flags on events and
 * queue synthetic events in addedEvents. applyChanges is the one step that removes flagged events,
 * adds queued ones, clears per-pass flags and re-sorts. A last validateEvents run with debug on
 * and printEvents then log the result.
 */
package com.rennevan.twinday.kotlin;

import com.rennevan.twinday.TimeFormat;
import com.luckycatlabs.sunrisesunset.SunriseSunsetCalculator;
import com.luckycatlabs.sunrisesunset.dto.Location;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

/**
 * For processing suncalculator times and editing the resulting array to give
 * what appears reasonable sunup/sundown placement on the calendar.
 */
public final class SunEventProcessor {
    private final String tag = "SunEventInitializer";
    /**
     * Working list, put in time order by Collections.sort after filling and after each
     * applyChanges; the caller of calculateEvents receives this same list object.
     */
    private final ArrayList<SunEvent> sunEvents = new ArrayList<SunEvent>();
    /**
     * Synthetic merged or midnight events queued during a pass; applyChanges appends them to
     * sunEvents and then empties this list.
     */
    private final ArrayList<SunEvent> addedEvents = new ArrayList<SunEvent>();
    /**
     * Scratch list that applyChanges fills with events flagged deleted or merged and empties again
     * before it returns.
     */
    private final ArrayList<SunEvent> removedEvents = new ArrayList<SunEvent>();
    /**
     * Set by any validation step that flagged a change or saw an odd event count; calculateEvents
     * runs another pass while it is true.
     */
    private boolean needsRerun;
    private boolean debugLogging;
    private boolean skipPrint;
    private int runCount;
    /**
     * Smallest absolute latitude among calls whose loop went past three rerun passes;
     * calculateEvents does not reset it, so it carries across calls.
     */
    private double minAbsLatitude = Double.MAX_VALUE;

    /**
     * Returns the event before index; for index 0 it builds a copy of the last event moved back
     * one year with the same rise flag, so the first event's interval spans the year boundary.
     * Example: a last set on 31 December at 16:30 gives the first rise on 1 January at 08:45 a
     * night of 16 hours 15 minutes. The list must not be empty.
     */
    private SunEvent getPreviousEvent(int index) {
        if (index == 0) { // first event repeats last event of last year
            Calendar fakeSunEventCalendar = Calendar.getInstance();
            SunEvent lastSunevent = sunEvents.get(sunEvents.size() - 1);

            fakeSunEventCalendar.setTimeInMillis(lastSunevent.getMillis());
            fakeSunEventCalendar.add(Calendar.YEAR, -1);
            return new SunEvent(fakeSunEventCalendar.getTimeInMillis(), lastSunevent.getRise());
        } else {
            return sunEvents.get(index - 1);
        }
    }

    /**
     * Picks the event two places after index, wrapping with modulo, which is the event after
     * nextEvent in validateEvents; a wrapped pick is moved forward one year. Example with 730
     * events: index 727 takes 729 unchanged, while index 728 takes 0 shifted a year ahead.
     */
    private SunEvent createNextYearEvent(int index) {
        int nextYearIndex = (index + 2) % sunEvents.size();

        Calendar fakeSunEventCalendar = Calendar.getInstance();
        SunEvent nextYearEvent = sunEvents.get(nextYearIndex);
        fakeSunEventCalendar.setTimeInMillis(nextYearEvent.getMillis());
        if (index > nextYearIndex) {
            fakeSunEventCalendar.add(Calendar.YEAR, 1);
        }

        return new SunEvent(fakeSunEventCalendar.getTimeInMillis(), nextYearEvent.getRise());
    }

    /**
     * Builds an event of the opposite type at 23:59:59 on the given event's day in the default
     * time zone, keeping the original's millisecond field, so it sits between two same-type
     * events.
     */
    private SunEvent createMissingEvent(SunEvent sunEvent) {
        Calendar missingCalendar = Calendar.getInstance();
        missingCalendar.setTimeInMillis(sunEvent.getMillis());
        missingCalendar.set(Calendar.HOUR_OF_DAY, 23);
        missingCalendar.set(Calendar.MINUTE, 59);
        missingCalendar.set(Calendar.SECOND, 59);

        return new SunEvent(missingCalendar.getTimeInMillis(), !sunEvent.getRise());
    }

    /**
     * Places one event at the midpoint of the two times, with the current event's type; rises at
     * 06:00 and 06:40 become one rise at 06:20.
     */
    private SunEvent createMergedEvent(SunEvent currentEvent, SunEvent nextEvent) {
        Calendar mergedEventCalendar = Calendar.getInstance();

        long timeBetween = (currentEvent.getMillis() + nextEvent.getMillis()) / 2;
        mergedEventCalendar.setTimeInMillis(timeBetween);

        return new SunEvent(mergedEventCalendar.getTimeInMillis(), currentEvent.getRise());
    }

    /**
     * Logs every event not hidden, with the length of the day or night that ends at it. Events
     * marked missingAfter also log a virtual midnight event and the next event; the next event is
     * read at i + 1, so such an event must not be last.
     */
    private void printEvents() {
        Logger.log(tag, "-------------------- start event print ------------------", debugLogging);
        for (int i = 0; i < sunEvents.size(); i++) {
            SunEvent sunEvent = sunEvents.get(i);

            if (sunEvent.getHidden()) {
                continue;
            }

            String s = sunEvent.getRise() ? "Rise" : "Set";
            String eventLog = s + " " + TimeFormat.formatFullDateTime(sunEvent.getOrCreateCalendar());

            SunEvent prevEvent = getPreviousEvent(i);
            long millisBetween = sunEvent.getMillis() - prevEvent.getMillis();
            // Splits the gap by integer division: 58,500,000 ms is 975 minutes, giving 0 days, 16
            // hours and 15 minutes.
            long minutesBetween = millisBetween / 60000;
            long daysBetween = minutesBetween / 24 / 60;
            long hoursBetween = (minutesBetween / 60) % 24;
            minutesBetween = minutesBetween % 60;

            // An interval that ends at a rise is a night, and one that ends at a set is a day.
            eventLog += sunEvent.getRise() ? " night" : " day";
            eventLog += " lasts " + daysBetween + " days, " + hoursBetween + " hours and " + minutesBetween + " minutes";
            if (sunEvent.getMarkedDeleted()) {
                eventLog += " marked deleted";
            }
            if (sunEvent.getMarkedMerged()) {
                eventLog += " marked merged";
            }

            Logger.log(tag, eventLog, debugLogging);

            // create virtual event
            if (sunEvent.getMissingAfter()) {
                // The midnight event is only logged here; it is not added to sunEvents.
                SunEvent fakeEvent = createMissingEvent(sunEvent);

                // print virtual event
                String s2 = fakeEvent.getRise() ? "Rise" : "Set";
                String eventLog2 = s2 + " " + TimeFormat.formatFullDateTime(fakeEvent.getOrCreateCalendar()) + " ";
                eventLog2 += fakeEvent.getRise() ? " night" : " day";
                long millisBetween2 = fakeEvent.getMillis() - sunEvent.getMillis();
                long minutesBetween2 = millisBetween2 / 60000;
                long daysBetween2 = minutesBetween2 / 24 / 60;
                long hoursBetween2 = (minutesBetween2 / 60) % 24;
                minutesBetween2 = minutesBetween2 % 60;

                eventLog2 += " lasts " + daysBetween2 + " days, " + hoursBetween2 + " hours and " + minutesBetween2 + " minutes";

                Logger.log(tag, eventLog2 + " FAKE", debugLogging);

                // print next event
                SunEvent nextEvent = sunEvents.get(i + 1);
                // The next event's interval is measured from the virtual midnight event, not from
                // sunEvent.
                long millisBetween3 = (nextEvent.getMillis() - fakeEvent.getMillis());
                long minutesBetween3 = millisBetween3 / 60000;
                long daysBetween3 = minutesBetween3 / 24 / 60;
                long hoursBetween3 = (minutesBetween3 / 60) % 24;
                minutesBetween3 = minutesBetween3 % 60;

                String s3 = nextEvent.getRise() ? "Rise" : "Set";
                String eventLog3 = s3 + " " + TimeFormat.formatFullDateTime(nextEvent.getOrCreateCalendar()) + " ";
                eventLog3 += nextEvent.getRise() ? " night" : " day";
                eventLog3 += " lasts " + daysBetween3 + " days, " + hoursBetween3 + " hours and " + minutesBetween3 + " minutes";

                Logger.log(tag, eventLog3 + " FAKE", debugLogging);
            }
        }
    }

    /**
     * Handles two consecutive events of the same type by their gap: under an hour they merge,
     * between 24 and 26 hours exclusive a midnight event of the other type is queued between them,
     * and any other gap flags one of them deleted. Gaps of exactly one hour or exactly 24 hours
     * fall to the last rule. Nothing is removed or added here; applyChanges carries the result
     * out.
     */
    private void resolveEvents(SunEvent currentEvent, SunEvent nextEvent, SunEvent nextYearEvent) {
        // what is less than an hour apart, will appear as one
        long millisBetween = nextEvent.getMillis() - currentEvent.getMillis();
        String startString = TimeFormat.formatFullDateTime(currentEvent.getOrCreateCalendar());

        if (millisBetween < 3600000) { // less than an hour between the same events
            // Both originals are flagged so applyChanges removes them, leaving only the queued
            // midpoint event.
            currentEvent.setMarkedMerged(true);
            nextEvent.setMarkedMerged(true);
            addedEvents.add(createMergedEvent(currentEvent, nextEvent));
        } else if (millisBetween > 86400000 && millisBetween < 93600000) { // just over 24 hours, might be missing event
            // Example: sets at 21:00 on 10 June and 22:00 on 11 June are 25 hours apart, so a rise
            // at 23:59:59 on 10 June is queued and both sets stay.
            currentEvent.setMissingAfter(true);
            // The second event is hidden from printing until applyChanges clears the flag.
            nextEvent.setHidden(true);
            addedEvents.add(createMissingEvent(currentEvent));
        } else {  // long period events
            // Gap from nextEvent to the event after it, which createNextYearEvent may have moved
            // into the next year.
            long millisToNextYearFirst = nextYearEvent.getMillis() - nextEvent.getMillis();

            if (millisToNextYearFirst > 172800000) { // more than 48 hours before the next year's event: drop the next element
                nextEvent.setMarkedDeleted(true);
            } else { // otherwise drop the current element
                currentEvent.setMarkedDeleted(true);
            }
        }
    }

    private void applyChanges(boolean isNorthernHemisphere) {
        // collect everything that is marked deleted or merged
        for (SunEvent sunEvent : sunEvents) {
            if (sunEvent.getMarkedDeleted() || sunEvent.getMarkedMerged()) {
                removedEvents.add(sunEvent);
            }
        }

        for (SunEvent sunEvent : removedEvents) {
            // List.remove(Object) removes the first element equal to the flagged one, so removal
            // follows SunEvent's equals.
            sunEvents.remove(sunEvent);
        }

        sunEvents.addAll(addedEvents);

        // Hidden and missingAfter only matter within one pass; events marked deleted or merged
        // have already been removed.
        for (SunEvent sunEvent : sunEvents) {
            // Events that stay start the next pass with both per-pass flags cleared.
            sunEvent.setHidden(false);
            sunEvent.setMissingAfter(false);
        }

        removedEvents.clear();
        addedEvents.clear();

        // Appended events sit at the end of the list until this sort returns it to time order.
        Collections.sort(sunEvents);
    }

    /**
     * Hides events that a polar summer or winter would leave unpaired, and sets needsRerun
     * whenever it marks anything deleted.
     */
    private void checkSeasonalEvents(boolean isNorthernHemisphere, boolean debug) {
        SunEvent firstEvent = sunEvents.get(0);
        SunEvent lastEvent = sunEvents.get(sunEvents.size() - 1);

        // The end-of-year check below is skipped only when the events run from 1 January to 31
        // December; Calendar months count from zero, so 11 is December.
        boolean isFirstYear = firstEvent.getOrCreateCalendar().get(Calendar.DAY_OF_YEAR) == 1;
        boolean isLastYear = lastEvent.getOrCreateCalendar().get(Calendar.MONTH) == 11 && lastEvent.getOrCreateCalendar().get(Calendar.DAY_OF_MONTH) == 31;

        // test for a missing sunset or sunrise at start/end of calendar year, given a northern/southern winter
        if (!isFirstYear || !isLastYear) { // don't run this on a calendar covering an entire year
            // The year starts and ends with different types: in the north both ends are flagged
            // when the first event is a set, in the south when it is a rise, and either case
            // requests another pass.
            if (firstEvent.getRise() != lastEvent.getRise()) {
                if (isNorthernHemisphere) {
                    if (!firstEvent.getRise()) {
                        if (debug) {
                            Logger.log(tag, "The winter is sunny in the north", debug);
                        }
                        firstEvent.setMarkedDeleted(true);
                        lastEvent.setMarkedDeleted(true);
                        needsRerun = true;
                    }
                } else { // is southern hemisphere
                    if (firstEvent.getRise()) {
                        if (debug) {
                            Logger.log(tag, "The winter is dark in the south", debug);
                        }
                        firstEvent.setMarkedDeleted(true);
                        lastEvent.setMarkedDeleted(true);
                        needsRerun = true;
                    }
                }
            }
        }

        // from april to september, look for events followed by more than 24 hours without another event
        for (int i = 0, lastIndex = sunEvents.size() - 1; i < lastIndex; i++) {
            SunEvent currentEvent = sunEvents.get(i);

            if (currentEvent.getOrCreateCalendar().get(Calendar.MONTH) >= Calendar.APRIL && currentEvent.getOrCreateCalendar().get(Calendar.MONTH) <= Calendar.SEPTEMBER) {
                SunEvent nextEvent = sunEvents.get(i + 1);

                long millisBetween = nextEvent.getMillis() - currentEvent.getMillis();

                // A gap over 24 hours flags both events when the current one is a set in the north
                // or a rise in the south; a northern set on 20 June followed by a rise 30 hours
                // later flags both.
                if (millisBetween > 86400000) {
                    long minutesBetween = millisBetween / 60000;

                    long daysBetween = minutesBetween / 24 / 60;
                    long hoursBetween = (minutesBetween / 60) % 24;
                    minutesBetween = minutesBetween % 60;

                    String intervalText = daysBetween + " days, " + hoursBetween + " hours and " + minutesBetween + " minutes";

                    // hide events from summer with more than 24 hour periods
                    if (isNorthernHemisphere) {
                        if (!currentEvent.getRise()) {
                            currentEvent.setMarkedDeleted(true);
                            nextEvent.setMarkedDeleted(true);
                            needsRerun = true;
                            if (debug) {
                                Logger.log(tag, TimeFormat.formatFullDateTime(currentEvent.getOrCreateCalendar()) + " diff : " + intervalText, debug);
                            }
                        }
                    } else { // is southern hemisphere
                        if (currentEvent.getRise()) {
                            currentEvent.setMarkedDeleted(true);
                            nextEvent.setMarkedDeleted(true);
                            needsRerun = true;
                            if (debug) {
                                Logger.log(tag, TimeFormat.formatFullDateTime(currentEvent.getOrCreateCalendar()) + " diff : " + intervalText, debug);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs the checks of one pass over the current list: odd event count, first and last of the
     * same type, the seasonal checks, then every adjacent same-type pair through resolveEvents. It
     * reads sunEvents.get(0), so the list must not be empty. Flags take effect only in
     * applyChanges, so an event flagged early in the pass is still seen by the later checks.
     */
    public void validateEvents(boolean isNorthernHemisphere, boolean debug) {
        // detect uneven number of events
        if (sunEvents.size() % 2 != 0) {
            needsRerun = true;
            if (debug) {
                Logger.log(tag, "We have an uneven number of events " + sunEvents.size(), debug);
            }
        }

        // the first and last event of the year should differ; drop one of them otherwise
        SunEvent firstEvent = sunEvents.get(0);
        SunEvent lastEvent = sunEvents.get(sunEvents.size() - 1);
        if (firstEvent.getRise() == lastEvent.getRise()) {
            needsRerun = true;
            // A first rise in the south or a first set in the north drops the first event; a first
            // rise in the north or a first set in the south drops the last.
            if (firstEvent.getRise() ? !isNorthernHemisphere : isNorthernHemisphere) {
                firstEvent.setMarkedDeleted(true);
            } else {
                lastEvent.setMarkedDeleted(true);
            }
        }

        checkSeasonalEvents(isNorthernHemisphere, debug);

        // detect all sequential events of same type and resolve them
        for (int i = 0, lastIndex = sunEvents.size() - 1; i < lastIndex; i++) {
            SunEvent currentEvent = sunEvents.get(i);
            SunEvent nextEvent = sunEvents.get(i + 1);

            if (currentEvent.getRise() == nextEvent.getRise()) {
                needsRerun = true;
                resolveEvents(currentEvent, nextEvent, createNextYearEvent(i));

                if (debug) {
                    if (nextEvent.getMillis() - currentEvent.getMillis() > 86400000) { // more than a days difference
                        // Integer average of zero-based months: March (2) and October (9) give 5,
                        // which is June, so the pair counts as summer.
                        int monthAverage = (currentEvent.getOrCreateCalendar().get(Calendar.MONTH) + nextEvent.getOrCreateCalendar().get(Calendar.MONTH)) / 2;
                        boolean isSummer = Calendar.APRIL <= monthAverage && Calendar.SEPTEMBER >= monthAverage;

                        if (isSummer) {
                            if (isNorthernHemisphere) {
                                if (!currentEvent.getRise()) {
                                    Logger.log(tag, "We are missing a sunrise at " + TimeFormat.formatDate(currentEvent.getOrCreateCalendar()), debug);
                                } else {
                                    Logger.log(tag, "We are missing a sunset at " + TimeFormat.formatDate(nextEvent.getOrCreateCalendar()), debug);
                                }
                            } else { // southern
                                if (currentEvent.getRise()) {
                                    Logger.log(tag, "We are missing a sunset at " + TimeFormat.formatDate(currentEvent.getOrCreateCalendar()), debug);
                                } else {
                                    Logger.log(tag, "We are missing a sunrise at " + TimeFormat.formatDate(nextEvent.getOrCreateCalendar()), debug);
                                }
                            }
                        } else {
                            Logger.log(tag, "Missing something in the winter " + TimeFormat.formatDate(currentEvent.getOrCreateCalendar()), debug);
                        }
                    } else {
                        Logger.log(tag, TimeFormat.formatFullDateTime(currentEvent.getOrCreateCalendar()) + " and it is " + currentEvent.getRise(), debug);
                    }
                }
            }
        }
    }

    /**
     * Computes the year that lies startYearOffset years from the current one, in the default time
     * zone, repairs it and returns the internal list, which the next call clears and refills.
     * Shared state is reset first, except minAbsLatitude.
     */
    public List<SunEvent> calculateEvents(Location location, int startYearOffset) {
        sunEvents.clear();
        addedEvents.clear();
        removedEvents.clear();
        needsRerun = false;

        runCount = 0;

        Logger.log(tag, "--------------- " + location.getLatitude() + "," + location.getLongitude() + " ---------------", debugLogging);

        SunriseSunsetCalculator sunCalculator = new SunriseSunsetCalculator(location, TimeZone.getDefault());

        // init events
        Calendar iterateCalendar = Calendar.getInstance();
        iterateCalendar.set(Calendar.HOUR_OF_DAY, 12);
        iterateCalendar.set(Calendar.MONTH, Calendar.JANUARY);
        iterateCalendar.set(Calendar.DAY_OF_MONTH, 1);
        iterateCalendar.add(Calendar.YEAR, startYearOffset);

        Calendar endCalendar = Calendar.getInstance();
        endCalendar.add(Calendar.YEAR, startYearOffset + 1);
        endCalendar.set(Calendar.HOUR_OF_DAY, 11);
        endCalendar.set(Calendar.MONTH, Calendar.JANUARY);
        endCalendar.set(Calendar.DAY_OF_MONTH, 1);

        while (iterateCalendar.before(endCalendar)) {
            Calendar officialSunrise;
            Calendar officialSunset;

            Calendar thisYearCalendar = Calendar.getInstance();
            thisYearCalendar.setTime(iterateCalendar.getTime());

            // A day adds a rise, a set, both or neither, because a null from the calculator adds
            // nothing; the sort after the loop puts all events in time order.
            officialSunrise = sunCalculator.getOfficialSunriseCalendarForDate(thisYearCalendar);
            officialSunset = sunCalculator.getOfficialSunsetCalendarForDate(thisYearCalendar);

            if (officialSunrise != null) {
                sunEvents.add(new SunEvent(officialSunrise.getTimeInMillis(), true));
            }

            if (officialSunset != null) {
                sunEvents.add(new SunEvent(officialSunset.getTimeInMillis(), false));
            }

            iterateCalendar.add(Calendar.DAY_OF_YEAR, 1);
        }

        Collections.sort(sunEvents);

        // intValue truncates toward zero, so a latitude of 0.7 gives 0 and counts as southern, as
        // does the equator.
        boolean isNorthernHemisphere = location.getLatitude().intValue() > 0;

        // repeat until a pass needs no more changes
        do {
            validateEvents(isNorthernHemisphere, false);
            applyChanges(isNorthernHemisphere);

            if (!needsRerun) {
                break;
            } else {
                // Cleared so the next pass reports only the changes it finds itself.
                needsRerun = false;
            }

            runCount++;
            if (runCount > 3) {
                if (minAbsLatitude > Math.abs(location.getLatitude().doubleValue())) {
                    minAbsLatitude = Math.abs(location.getLatitude().doubleValue());
                }

                Logger.log(tag, "--------------- " + location.getLatitude() + "," + location.getLongitude() + " ---------------", debugLogging);
                Logger.log(tag, "Run number: " + runCount + " size is " + sunEvents.size(), debugLogging);
            }
        } while (true);

        // A final validation with debug on logs what is still irregular; any flags it sets are not
        // applied.
        validateEvents(isNorthernHemisphere, true);
        if (!skipPrint) {
            printEvents();
        }

        // The caller gets the internal list itself, not a copy.
        return sunEvents;
    }
}
