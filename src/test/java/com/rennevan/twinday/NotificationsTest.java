/*
 * Tests alarm scheduling and notification delivery after a twin-day calculation at 59.9, 10.7.
 * calculate() runs the calculator on the test thread with no progress listener, which fills the
 * repository and sets the alarms. Helpers then look up days relative to now and read each alarm's
 * ALARM_TYPE. The first test checks that type 0 pairs with a day's start, 1 with its end and 2
 * with its midpoint. The firing and boot tests run the receiver on the main looper, then the
 * service it starts, which sets the alarms again.
 */
package com.rennevan.twinday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.luckycatlabs.sunrisesunset.dto.Location;
import com.rennevan.twinday.kotlin.DayData;
import com.rennevan.twinday.kotlin.NotificationReceiver;
import com.rennevan.twinday.kotlin.TwinDayCalculator;
import com.rennevan.twinday.kotlin.TwinDayRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Alarms set for the coming days, an alarm firing, and rescheduling after boot. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final TwinDayRepository store = TwinDayRepository.getInstance();

    private void calculate() {
        new TwinDayCalculator(null).calculateTwinDays(app, new Location(59.9, 10.7));
    }

    private DayData dayFromToday(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, days);
        // Calendar.add carries across the year boundary, so -1 on Jan 1 looks up Dec 31 of the
        // previous year.
        return store.findDayItem(day.get(Calendar.DAY_OF_YEAR), day.get(Calendar.YEAR));
    }

    private static List<Integer> typesAt(long triggerTime) {
        List<Integer> types = new ArrayList<>();
        for (ScheduledAlarm alarm : AppHost.alarms()) {
            if (alarm.getTriggerAtMs() == triggerTime) {
                // An alarm without ALARM_TYPE gives -1. Alarms sharing one time appear as repeated
                // entries, so List.of(0) means exactly one.
                types.add(AppHost.alarmIntent(alarm).getIntExtra("ALARM_TYPE", -1));
            }
        }
        return types;
    }

    @Test
    public void eachOfTheNextTenDaysGetsSunriseSunsetAndMiddayAlarms() {
        calculate();

        for (int days = 1; days <= 10; days++) {
            DayData day = dayFromToday(days);
            assertEquals(List.of(0), typesAt(day.getStartMillis()));
            assertEquals(List.of(1), typesAt(day.getEndMillis()));
            assertEquals(List.of(2), typesAt(day.getMidpoint()));
        }
        for (ScheduledAlarm alarm : AppHost.alarms()) {
            assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
            assertTrue(alarm.isAllowWhileIdle());
            assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
            String message = AppHost.alarmIntent(alarm).getStringExtra("MESSAGE");
            // One message form names a clock time and the other a day length; both end with the
            // matched date.
            assertTrue(message, message.matches("Today at \\d\\d:\\d\\d\\. Same as \\w{3} \\w{3} \\d\\d"
                    + "|is \\d\\d hours, \\d\\d minutes long\\. Same as \\w{3} \\w{3} \\d\\d"));
        }
    }

    @Test
    public void aKindSwitchedOffGetsNoAlarmWhileTheOthersDo() {
        calculate();
        // Clearing first leaves only what the three schedule calls below set.
        AppHost.cancelAlarms();
        // commit() writes synchronously, so the switch is in place before scheduling.
        app.getSharedPreferences("setting", Context.MODE_PRIVATE).edit().putBoolean("SUNSET", false).commit();
        DayData tomorrow = dayFromToday(1);

        for (int type = 0; type < 3; type++) {
            NotificationReceiver.NotificationScheduler.schedule(app, tomorrow, type);
        }

        assertEquals(List.of(0), typesAt(tomorrow.getStartMillis()));
        assertEquals(List.of(), typesAt(tomorrow.getEndMillis()));
        assertEquals(List.of(2), typesAt(tomorrow.getMidpoint()));
    }

    @Test
    public void anAlarmTimeInThePastIsSkipped() {
        calculate();
        AppHost.cancelAlarms();

        // Yesterday's midpoint has already passed, so no alarm is set.
        NotificationReceiver.NotificationScheduler.schedule(app, dayFromToday(-1), 2);

        assertEquals(0, AppHost.alarms().size());
    }

    @Test
    public void aFiredAlarmPostsItsNotificationAndReschedules() throws Exception {
        calculate();
        List<ScheduledAlarm> before = AppHost.alarms();
        ScheduledAlarm sunset = before.stream()
                .filter(alarm -> AppHost.alarmIntent(alarm).getIntExtra("ALARM_TYPE", -1) == 1).findFirst().get();
        // Cleared so that the equal count at the end can only come from rescheduling.
        AppHost.cancelAlarms();

        sunset.operation.send();
        // send() delivers the broadcast to the main looper, and idling runs the receiver.
        shadowOf(Looper.getMainLooper()).idle();

        // The notification id is the alarm type, here 1 for sunset; the typeless intent in the
        // next test is posted under 0.
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1);
        assertEquals("TWINDAY_NOTIFICATIONS", notification.getChannelId());
        assertEquals("Sun is down", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(AppHost.alarmIntent(sunset).getStringExtra("MESSAGE"), notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.mipmap.logo2bw, notification.getSmallIcon().getResId());
        assertEquals(LauncherActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        // The receiver starts one service, and running it restores as many alarms as before.
        assertEquals(1, AppHost.runStartedServices());
        assertEquals(before.size(), AppHost.alarms().size());
    }

    @Test
    public void anIntentWithoutTypeIsShownAsSunrise() {
        // With no ALARM_TYPE the receiver treats the alarm as type 0, titled "Sun is up".
        new NotificationReceiver().onReceive(app, new Intent().putExtra("MESSAGE", "Today at 08:00. Same as Mon Jan 12"));

        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(0);
        assertEquals("Sun is up", notification.extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void bootReschedulesForTheStoredLocation() throws Exception {
        calculate();
        int before = AppHost.alarms().size();
        AppHost.cancelAlarms();

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, AppHost.runStartedServices());
        assertEquals(before, AppHost.alarms().size());
    }

    @Test
    public void bootWithoutStoredLocationSchedulesNothing() throws Exception {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, AppHost.runStartedServices());
        // The service is still started once without a stored location, but it sets no alarms.
        assertEquals(0, AppHost.alarms().size());
    }
}
