/*
 * Runs the twin-day calculation for Oslo and checks what it leaves in the repository for this year
 * and next: pivot rows, one DayData per day, three matches per day, the location and an alarm.
 * Further tests check twins against pivot bounds, that a second run adds no rows, day spans at
 * Svalbard, findDayItem's wrap, and the per-year deletes and clearAll.
 */
package com.rennevan.twinday.kotlin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;

import com.luckycatlabs.sunrisesunset.dto.Location;

import io.realm.Realm;
import io.realm.RealmModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The twin-day computation and the store it fills. */
@RunWith(RobolectricTestRunner.class)
public class TwinDaysTest {
    private static final Location OSLO = new Location(59.9, 10.7);
    /**
     * At 78.2 degrees north the sun stays up around June and down around December, so some days
     * have no sunrise or no sunset.
     */
    private static final Location SVALBARD = new Location(78.2, 15.6);

    private final TwinDayRepository store = TwinDayRepository.getInstance();
    /**
     * Read from the clock when each test object is built.
     */
    private final int year = Calendar.getInstance().get(Calendar.YEAR);

    /**
     * Collects every progress message the calculator reports, in order, so tests can count and
     * read them.
     */
    private List<String> calculate() {
        List<String> progress = new ArrayList<>();
        new TwinDayCalculator(progress::add).calculateTwinDays(RuntimeEnvironment.getApplication(), OSLO);
        return progress;
    }

    /**
     * getActualMaximum of DAY_OF_YEAR gives 366 for a leap year and 365 otherwise.
     */
    private static int daysIn(int year) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        return calendar.getActualMaximum(Calendar.DAY_OF_YEAR);
    }

    @Test
    public void calculatesStoresAndSchedulesThisYearAndNext() {
        List<String> progress = calculate();

        assertEquals(8, progress.size());
        assertEquals("Calculating Solstices for " + year, progress.get(0));
        assertEquals("Finding matching days for " + (year + 1), progress.get(7));
        for (int y = year; y <= year + 1; y++) {
            assertEquals(y, store.getPivot(y).realmGet$kind());
            List<DayData> days = store.getDayItemsForYear(y);
            assertEquals(daysIn(y), days.size());
            for (DayData day : days) {
                assertEquals(y, day.getOffset());
                for (int type = 0; type < 3; type++) {
                    // Each of the three match types is stored with the day's own time as
                    // firstDate.
                    assertEquals(day.getTimeMillis(), store.findMatch(day, type).realmGet$firstDate());
                }
            }
        }
        assertEquals(59.9, store.getLocation().getLatitude(), 1e-9);
        AlarmManager alarms = RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class);
        assertFalse(shadowOf(alarms).getScheduledAlarms().isEmpty());
    }

    @Test
    public void aDayBeforeTheSummerPivotHasItsTwinsBetweenTheSummerAndWinterPivots() {
        calculate();
        Pivots pivots = store.getPivot(year);
        // Each match type gets a pair of pivot times: type 0 uses start and next, 1 end and first,
        // 2 last and timeout. A day earlier than the pair's first time must have its twin strictly
        // between the two, and later days go unchecked.
        long[][] halves = {{pivots.getStartTime(), pivots.getNextTime()},
                {pivots.getEndTime(), pivots.getFirstTime()}, {pivots.getLastTime(), pivots.getTimeout()}};

        for (DayData day : store.getDayItemsForYear(year)) {
            for (int type = 0; type < 3; type++) {
                if (day.getTimeMillis() < halves[type][0]) {
                    long twin = store.findMatch(day, type).getSecondDate();
                    assertTrue(type + " " + day.getDayOfYear(), twin > halves[type][0] && twin < halves[type][1]);
                }
            }
        }
    }

    private static int rows(Class<? extends RealmModel> type) {
        return Realm.getInstance(TwinDayApplication.Companion.getConfig()).where(type).findAll().size();
    }

    @Test
    public void aSecondCalculationWithTheYearsStoredAddsNoRows() {
        calculate();
        int days = rows(DayData.class);
        int matches = rows(TwinMatch.class);

        calculate();

        // For example, a leap year then a common one give 366 + 365 = 731 days and 3 × 731 = 2193
        // matches.
        assertEquals(daysIn(year) + daysIn(year + 1), days);
        assertEquals(3 * days, matches);
        assertEquals(days, rows(DayData.class));
        assertEquals(matches, rows(TwinMatch.class));
        assertEquals(2, rows(Pivots.class));
    }

    /** The year's events repeat in the next year, as the computed year wraps around. */
    private static long firstAfter(List<SunEvent> events, long millis, boolean rise) {
        Calendar calendar = Calendar.getInstance();
        // The second pass moves each event one year on, so a time after the list's last event
        // still finds next year's copy.
        for (int years = 0; years < 2; years++) {
            for (SunEvent event : events) {
                calendar.setTimeInMillis(event.getMillis());
                calendar.add(Calendar.YEAR, years);
                if (event.getRise() == rise && calendar.getTimeInMillis() > millis) return calendar.getTimeInMillis();
            }
        }
        throw new AssertionError("no event after " + millis);
    }

    /**
     * Keeps the latest match strictly before millis, relying on time order; -1 means none, with no
     * wrap into the year before.
     */
    private static long lastBefore(List<SunEvent> events, long millis, boolean rise) {
        long last = -1;
        for (SunEvent event : events) {
            if (event.getRise() == rise && event.getMillis() < millis) last = event.getMillis();
        }
        return last;
    }

    private static DayData day(List<DayData> days, int month, int date) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DATE, date);
        // Indexes by day of year minus one in the current year, e.g. 21 December in a common year
        // is day 355, index 354.
        return days.get(calendar.get(Calendar.DAY_OF_YEAR) - 1);
    }

    @Test
    public void polarEventsAlternateAndEachDaySpansASunriseToASunset() {
        List<SunEvent> events = new SunEventProcessor().calculateEvents(SVALBARD, 0);

        // Fewer than two events per day, as polar days and nights drop risings and settings.
        assertTrue(events.size() < 2 * daysIn(year));
        for (int i = 1; i < events.size(); i++) {
            assertTrue(events.get(i).getRise() != events.get(i - 1).getRise());
            assertTrue(events.get(i).getMillis() > events.get(i - 1).getMillis());
        }
        List<DayData> oslo = new DayConfigurator().generateDays(new SunEventProcessor().calculateEvents(OSLO, 0), 0);
        assertEquals(daysIn(year), oslo.size());
        for (DayData day : oslo) {
            assertTrue(day.getStartMillis() < day.getEndMillis());
        }
        List<DayData> svalbard = new DayConfigurator().generateDays(events, 0);
        DayData polarNight = day(svalbard, Calendar.DECEMBER, 21);
        long noon = polarNight.getTimeMillis();
        assertEquals(firstAfter(events, noon, true), polarNight.getStartMillis());
        assertEquals(lastBefore(events, noon, false), polarNight.getEndMillis());
        // With no sunrise that day the span runs backwards, starting more than 12 hours
        // (43,200,000 ms) after noon and ending more than 12 hours before it.
        assertTrue(polarNight.getStartMillis() > noon + 43200000L && polarNight.getEndMillis() < noon - 43200000L);
        DayData polarDay = day(svalbard, Calendar.JUNE, 21);
        noon = polarDay.getTimeMillis();
        // With no sunset that day, the span reaches back to the last sunrise and on to the first
        // sunset after noon.
        assertEquals(lastBefore(events, noon, true), polarDay.getStartMillis());
        assertEquals(firstAfter(events, noon, false), polarDay.getEndMillis());
    }

    @Test
    public void findDayItemWrapsOneStepAtEitherEnd() {
        calculate();

        // Indexes 0 and -3 both give the last day, and one past the last gives day 1.
        assertEquals(daysIn(year), store.findDayItem(0, year).getDayOfYear());
        assertEquals(daysIn(year), store.findDayItem(-3, year).getDayOfYear());
        assertEquals(1, store.findDayItem(daysIn(year) + 1, year).getDayOfYear());
        assertEquals(42, store.findDayItem(42, year).getDayOfYear());
    }

    @Test
    public void deletesTouchOnlyTheirYearAndClearAllKeepsPivots() {
        calculate();
        DayData thisYearsDay = store.findDayItem(1, year);
        DayData nextYearsDay = store.findDayItem(1, year + 1);

        store.deleteDayItemsForYear(year);
        store.deleteMatchesForYear(year + 1);

        // Deleting this year's days leaves its matches, and deleting next year's matches leaves
        // its days.
        assertTrue(store.getDayItemsForYear(year).isEmpty());
        assertEquals(daysIn(year + 1), store.getDayItemsForYear(year + 1).size());
        assertNotNull(store.findMatch(thisYearsDay, 0));
        assertNull(store.findMatch(nextYearsDay, 0));
        // clearAll removes the location and every day but keeps both pivot rows.
        store.clearAll();
        assertNull(store.getLocation());
        assertTrue(store.getAllDayItems().isEmpty());
        assertNotNull(store.getPivot(year));
        assertNotNull(store.getPivot(year + 1));
    }
}
