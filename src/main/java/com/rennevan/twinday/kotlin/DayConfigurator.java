/*
 * Builds one DayData for each calendar day of a target year from a list of sun events, then clears
 * that year's stored days in the repository and saves the new list. generateDays walks the days in
 * order while a single index only moves forward through the events, so the walk relies on the
 * events being in time order. sunEventAt, nextSunEvent and previousSunEvent read around that
 * index. Past either end they wrap to the first or last event, shifted by one year. isSameDay and
 * isBeforeDay compare calendar days by year and day of year only.
 */
package com.rennevan.twinday.kotlin;

import com.rennevan.twinday.TimeFormat;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class DayConfigurator {

    /**
     * This flag is passed to every Logger.log call here; while it is false nothing is logged.
     */
    private boolean debug = false;
    private final String tag = "DayInitializer";
    /**
     * generateDays appends its argument here and nothing in the class removes entries, so the
     * lookups and the wrapping cover every event added on this instance.
     */
    private final ArrayList<SunEvent> sunEvents = new ArrayList<>();
    private final ArrayList<DayData> days = new ArrayList<>();

    /**
     * Returns the event before the index. For index 0 it builds a copy of the last event, moved
     * back one calendar year with the same rise flag, so early January can look back across New
     * Year. The list must not be empty.
     */
    private final SunEvent previousSunEvent(int currentSunEventIndex){
        if (currentSunEventIndex == 0){
            // lists wrap around at the edges
            Calendar fakeSunEventCalendar = Calendar.getInstance();
            SunEvent chronologicallyLastEvent = sunEvents.get(sunEvents.size()-1);
            fakeSunEventCalendar.setTimeInMillis(chronologicallyLastEvent.getMillis());
            fakeSunEventCalendar.add(Calendar.YEAR, -1);
            SunEvent chronologicallyLastEventLastYear = new SunEvent(fakeSunEventCalendar.getTimeInMillis(), chronologicallyLastEvent.getRise());

            return chronologicallyLastEventLastYear;
        }else {
            SunEvent prevSunEvent = sunEvents.get(currentSunEventIndex-1);
            return prevSunEvent;
        }
    }

    /**
     * True only when cal1 lies on a strictly earlier calendar day than cal2. The same day gives
     * false; on different days, the negated isBeforeDay means cal2 is not earlier, so it is later.
     * Example: cal1 on day 5 and cal2 on day 7 of the same year gives true.
     */
    private final boolean isEarlierDay(Calendar cal1, Calendar cal2){
        if (isSameDay(cal1, cal2)){
            return false;
        }
        // Only if cal2 is before cal1 does isBeforeDay return true
        // Therefore isEarlierDay is true, if cal1 is before cal2
        return !isBeforeDay(cal1, cal2);
    }

    /**
     * Returns the event at the index. Exactly one past the end yields the first event moved
     * forward a year; any larger index makes the list lookup throw.
     */
    private final SunEvent sunEventAt(int sunEventIndex){
        if (sunEventIndex == sunEvents.size()){
            // lists wrap around at the edges
            Calendar fakeSunEventCalendar = Calendar.getInstance();
            SunEvent chronologicallyFirstEvent = sunEvents.get(0);
            fakeSunEventCalendar.setTimeInMillis(chronologicallyFirstEvent.getMillis());
            fakeSunEventCalendar.add(Calendar.YEAR, 1);

            SunEvent chronologicallyFirstEventNextYear = new SunEvent(fakeSunEventCalendar.getTimeInMillis(), chronologicallyFirstEvent.getRise());

            return chronologicallyFirstEventNextYear;
        }else {
            SunEvent currentSunEvent = sunEvents.get(sunEventIndex);
            return currentSunEvent;
        }
    }

    /**
     * Each Calendar reports its year and day of year in its own time zone; hours and minutes play
     * no part.
     */
    private final boolean isSameDay(Calendar cal1, Calendar cal2){
        return cal2.get(Calendar.YEAR) == cal1.get(Calendar.YEAR) && (cal2.get(Calendar.DAY_OF_YEAR) == cal1.get(Calendar.DAY_OF_YEAR));
    }

    /**
     * Returns the event after the index. Any index at or past the last position wraps to the first
     * event one year later.
     */
    private final SunEvent nextSunEvent(int currentSunEventIndex) {
        try {
            if (currentSunEventIndex >= sunEvents.size() - 1) {
                // lists wrap around at the edges
                Calendar fakeSunEventCalendar = Calendar.getInstance();
                SunEvent chronologicallyFirstEvent = sunEvents.get(0);
                fakeSunEventCalendar.setTimeInMillis(chronologicallyFirstEvent.getMillis());
                fakeSunEventCalendar.add(Calendar.YEAR, 1);
                SunEvent chronologicallyFirstEventNextYear = new SunEvent(fakeSunEventCalendar.getTimeInMillis(), chronologicallyFirstEvent.getRise());

                return chronologicallyFirstEventNextYear;
            } else {
                SunEvent nextSunEvent = sunEvents.get(currentSunEventIndex + 1);
                return nextSunEvent;
            }
        } catch (IndexOutOfBoundsException e){
            e.printStackTrace();
            return sunEvents.get(0);
        }
    }

    // true if cal2 falls on an earlier day than cal1
    private final boolean isBeforeDay(Calendar cal1, Calendar cal2){
        // The years decide first, so the last day of one year counts as before the first day of
        // the next, even though its DAY_OF_YEAR is larger.
        if (cal2.get(Calendar.YEAR) < cal1.get(Calendar.YEAR)){
            return true;
        }
        if (cal2.get(Calendar.YEAR) > cal1.get(Calendar.YEAR)){
            return false;
        }
        return (cal2.get(Calendar.DAY_OF_YEAR) < cal1.get(Calendar.DAY_OF_YEAR));
    }

    /**
     * sunEvents must not be empty, because every lookup ends up reading index 0 or the last
     * element. yearOffset shifts the target year away from the current one, and thisyear is passed
     * to each DayData as its offset argument.
     */
    public final List<DayData> generateDays(List<? extends SunEvent> sunEvents, int yearOffset) {
        this.sunEvents.addAll(sunEvents);

        int thisyear = Calendar.getInstance().get(Calendar.YEAR) + yearOffset;
        Calendar currentDay = Calendar.getInstance();
        // Each day is anchored at hour 12, two hours after endCalendar's hour 10; that gap is what
        // stops the loop once December 31 is done.
        currentDay.set(Calendar.HOUR_OF_DAY, 12);
        currentDay.set(Calendar.MONTH, Calendar.JANUARY);
        currentDay.set(Calendar.DATE, 1);
        currentDay.set(Calendar.SECOND, 0);
        currentDay.set(Calendar.MILLISECOND, 0);
        currentDay.add(Calendar.YEAR, yearOffset);

        Calendar endCalendar = Calendar.getInstance();
        // endCalendar is January 1 of the year after the target year, at hour 10. currentDay
        // reaches that date at hour 12, which is not before it, so the loop ends. With yearOffset
        // 0 this covers every day of the current year, 365 or 366 of them.
        endCalendar.add(Calendar.YEAR, yearOffset + 1);
        endCalendar.set(Calendar.HOUR_OF_DAY, 10);
        endCalendar.set(Calendar.MONTH, Calendar.JANUARY);
        endCalendar.set(Calendar.DATE, 1);

        // The index is kept across days and only ever increased, so each day's search starts where
        // the previous day's search stopped.
        int currentSunEventIndex = 0;
        while (currentDay.before(endCalendar)){
            // For every calendar day, currentDay:
            // Skip ahead to the first sun event that does not lie on an earlier day,
            // then decide from it and its neighbours where the day's sun arc starts and ends
            SunEvent upcomingSunEvent = sunEventAt(currentSunEventIndex);
            TimeFormat.formatFullDateTime(currentDay);
            // nextSunEvent(i) returns the event at i + 1, and the index is increased right after
            // it, so after each step upcomingSunEvent again matches index currentSunEventIndex,
            // wrapping included.
            while (isBeforeDay(currentDay, upcomingSunEvent.getCalendar())) {
                upcomingSunEvent = nextSunEvent(currentSunEventIndex);
                currentSunEventIndex += 1;
            }

            DayData dayData;
            // No event falls on this day, so the day lies inside an arc that spans several days.
            // With an upcoming rise, start takes that rise and end takes the previous event. With
            // an upcoming set, the previous event opens the arc and the set closes it.
            if (isEarlierDay(currentDay, upcomingSunEvent.getCalendar())) {
                dayData = upcomingSunEvent.getRise()
                        ? new DayData(currentDay.getTimeInMillis(), upcomingSunEvent.getMillis(), previousSunEvent(currentSunEventIndex).getMillis(), thisyear)
                        : new DayData(currentDay.getTimeInMillis(), previousSunEvent(currentSunEventIndex).getMillis(), upcomingSunEvent.getMillis(), thisyear);
            }else{
                // A rise on this day opens the arc, and the event that follows it ends the arc.
                if (upcomingSunEvent.getRise()) {
                    dayData = new DayData(currentDay.getTimeInMillis(), upcomingSunEvent.getMillis(), nextSunEvent(currentSunEventIndex).getMillis(), thisyear);
                } else {
                    // A set at or after hour 12 closes the arc that began at the previous event.
                    if (upcomingSunEvent.getCalendar().get(Calendar.HOUR_OF_DAY) >= 12) {
                        dayData = new DayData(currentDay.getTimeInMillis(), previousSunEvent(currentSunEventIndex).getMillis(), upcomingSunEvent.getMillis(), thisyear);
                    } else {
                        // A set before hour 12 is ambiguous when the next event also falls on this
                        // day. In that case the span from the previous event to this set is
                        // compared with the span from this set to the next event.
                        SunEvent nextrise = nextSunEvent(currentSunEventIndex);
                        long eventts = upcomingSunEvent.getMillis();
                        if (isSameDay(currentDay, nextrise.getCalendar())) {
                            long risets = previousSunEvent(currentSunEventIndex).getMillis();
                            long arc_rise_days = eventts - risets;
                            long arc_dusk_days = nextrise.getMillis() - eventts;
                            // If the earlier span is longer, the day keeps the arc that ends at
                            // this set; otherwise it takes the arc from the next event to the one
                            // after it. Example: a previous event 20 hours before the set and a
                            // next event 4 hours after it picks the earlier arc.
                            if (arc_rise_days > arc_dusk_days) {
                                dayData = new DayData(currentDay.getTimeInMillis(), previousSunEvent(currentSunEventIndex).getMillis(), upcomingSunEvent.getMillis(), thisyear);
                            } else {
                                dayData = new DayData(currentDay.getTimeInMillis(), nextSunEvent(currentSunEventIndex).getMillis(), nextSunEvent(currentSunEventIndex + 1).getMillis(), thisyear);
                            }
                        } else {
                            // When the next event lies on a later day, this morning set closes the
                            // arc that began at the previous event.
                            dayData = new DayData(currentDay.getTimeInMillis(), previousSunEvent(currentSunEventIndex).getMillis(), upcomingSunEvent.getMillis(), thisyear);
                        }
                    }
                }
            }
            days.add(dayData);
            long duration = dayData.getDuration();
            // The duration is split into whole days plus the remaining hours and minutes for the
            // log. Example: 90,060,000 ms is 1501 minutes, or 25 hours, which gives 1 day, 1 hour
            // and 1 minute.
            long durationMinutes = duration / (1000*60);
            long durationHours = durationMinutes / 60;
            long durationDays = durationHours / 24;
            long durationHoursClamped = durationHours % 24;
            long durationMinutesClamped = durationMinutes % 60;

            Logger.log(tag, TimeFormat.formatDate(currentDay) + " starts at " + TimeFormat.formatTimestamp(dayData.getStartMillis()) + " and ends at " + TimeFormat.formatTimestamp(dayData.getEndMillis()) + " lasting " + durationDays + " days, " + durationHoursClamped + " hours and " + durationMinutesClamped + " minutes", debug);

            currentDay.add(Calendar.DAY_OF_YEAR, 1);

        }
        Logger.log(tag, "Number of Days: " + days.size(), debug);
        // All stored days are read only so their count can be logged.
        List alldays = this.repository.getAllDayItems();
        Logger.log(tag, "Number of Days again: " + alldays.size(), debug);
        // The delete for thisyear runs before the save. The saved list is the whole days field,
        // including entries from any earlier call on this instance.
        this.repository.deleteDayItemsForYear(thisyear);
        this.repository.saveDayItems(days);
        return days;
    }

    private final TwinDayRepository repository;

    /**
     * The repository singleton is fetched once, at construction.
     */
    public DayConfigurator() {
        this.repository = TwinDayRepository.Companion.getInstance();
    }

}
