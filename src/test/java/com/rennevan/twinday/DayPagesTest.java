/*
 * Drives the day pager after a full start at 59.9, 10.7 and compares each shown page with text
 * rebuilt from the repository's own data. expectedText mirrors the page layout: sunrise with its
 * kind-0 match, day length with its kind-2 match, sunset with its kind-1 match, then the
 * difference to the comparison day.
 */
package com.rennevan.twinday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

import com.rennevan.twinday.kotlin.DayData;
import com.rennevan.twinday.kotlin.TwinDayRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/** The pager of day pages that LauncherActivity shows. */
@RunWith(RobolectricTestRunner.class)
public class DayPagesTest {
    private final TwinDayRepository store = TwinDayRepository.getInstance();
    private final Calendar today = Calendar.getInstance();
    private final int year = today.get(Calendar.YEAR);

    private String expectedText(DayData day, DayData comparison, String than) {
        // A zero difference counts as longer. For example, 10:05:00 against 10:02:00 gives a diff
        // of 3 minutes and the line "00:03:00 longer than yesterday".
        long diff = day.getDuration() - comparison.getDuration();
        // Only a comparison against "yesterday" carries the "The day is" heading before the
        // difference.
        return "Sun rises at " + TimeFormat.formatClock(day.getStartMillis()) + "\n\n"
                + "The same time as on " + TimeFormat.formatDate(store.findMatch(day, 0).getSecondDate()) + "\n\n\n\n"
                + "The day lasts " + TimeFormat.formatDuration(day.getDuration()) + "\n\n"
                + "The same as on " + TimeFormat.formatDate(store.findMatch(day, 2).getSecondDate()) + "\n\n\n\n"
                + "Sun sets at " + TimeFormat.formatClock(day.getEndMillis()) + "\n\n"
                + "The same time as on " + TimeFormat.formatDate(store.findMatch(day, 1).getSecondDate()) + "\n\n\n\n"
                + (than.equals("yesterday") ? "The day is\n\n" : "")
                + TimeFormat.formatDuration(Math.abs(diff)) + (diff >= 0 ? " longer than " : " shorter than ") + than + "\n\n";
    }

    private static void swipe(ViewPager pager, float fromX, float toX) {
        long now = SystemClock.uptimeMillis();
        // A down event and an up event with no move in between; going from x 300 to x 20 is a
        // leftward swipe, which the test expects to open the next page.
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, toX, 100, 0));
    }

    @Test
    public void opensAtTodayAndSwipesToTheNextDay() throws Exception {
        AppHost host = new AppHost().startAt(59.9, 10.7);
        ViewPager pager = host.activity.findViewById(R.id.pager);
        int dayOfYear = today.get(Calendar.DAY_OF_YEAR);
        DayData day = store.findDayItem(dayOfYear, year);
        DayData yesterday = store.findDayItem(dayOfYear - 1, year);

        assertEquals(dayOfYear, pager.getCurrentItem());
        assertEquals(TimeFormat.formatDate(today), host.pageTitle());
        assertEquals(expectedText(day, yesterday, "yesterday"), host.pageText());

        swipe(pager, 300, 20);
        DayData next = store.findDayItem(dayOfYear + 1, year);
        // After the swipe the page compares the next day with today, so the label becomes "today".
        assertEquals(TimeFormat.formatDate(next.getCalendar()), host.pageTitle());
        assertEquals(expectedText(next, day, "today"), host.pageText());
    }

    @Test
    public void theEndPagesWrapToTheOtherEndOfTheYear() throws Exception {
        AppHost host = new AppHost().startAt(59.9, 10.7);
        ViewPager pager = host.activity.findViewById(R.id.pager);

        pager.setCurrentItem(0);
        assertTrue(host.pageTitle(), host.pageTitle().endsWith("Dec 31"));
        // Item 0 and the item after the year's last day are the wrap pages.
        pager.setCurrentItem(today.getActualMaximum(Calendar.DAY_OF_YEAR) + 1);
        assertTrue(host.pageTitle(), host.pageTitle().endsWith("Jan 01"));
    }
}
