/*
 * Runs a full start at the latitude and longitude from the lat and lon system properties, which
 * default to 59.9 and 10.7. It prints the recorded progress messages, the page title and text,
 * then each scheduled alarm with its time, type and message.
 */
package com.rennevan.twinday;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * Starts the app in Robolectric at -Dlat and -Dlon and prints what it shows:
 * mvn -B test -Dtest=RunApp -Dlat=59.9 -Dlon=10.7
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {
    @Test
    public void run() throws Exception {
        // Property values go through Double.parseDouble, so a non-numeric value fails the run.
        AppHost host = new AppHost().startAt(Double.parseDouble(System.getProperty("lat", "59.9")),
                Double.parseDouble(System.getProperty("lon", "10.7")));
        for (String line : host.progress) {
            System.out.println("progress: " + line);
        }
        System.out.println("title: " + host.pageTitle());
        System.out.println(host.pageText());
        AlarmManager alarms = RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            // The type prints as -1 when an alarm intent carries no ALARM_TYPE.
            System.out.println("alarm: " + TimeFormat.formatTimestamp(alarm.getTriggerAtMs()) + " type "
                    + intent.getIntExtra("ALARM_TYPE", -1) + " " + intent.getStringExtra("MESSAGE"));
        }
    }
}
