/*
 * Drives a full app start under Robolectric from the test thread and offers helpers for started
 * services, alarms and the visible page. startAt must run first, because pageTitle and pageText
 * read the activity it stores; the static helpers use only the application's shadows. The twin-day
 * work runs on a worker thread that posts back to a paused main looper. So startAt pumps that
 * looper itself until the pager exists, recording the status text into progress as it goes.
 */
package com.rennevan.twinday;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** Does the host's and the user's part of a start: launch, grant the permission, a GPS fix, wait. */
final class AppHost {
    final List<String> progress = new ArrayList<>();
    LauncherActivity activity;

    /** Launches LauncherActivity, answers its permission request and waits for the day pages. */
    AppHost startAt(double latitude, double longitude) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // A permission request only happens when no stored location exists and no permission was
        // granted. Request code 5 matches the one LauncherActivity handles.
        if (shadowOf(activity).getLastRequestedPermission() != null) {
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            activity.onRequestPermissionsResult(5, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    new int[]{PackageManager.PERMISSION_GRANTED});
        }
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        // Delivered through the shadow LocationManager after the permission step, by which time
        // findLocation has asked for a location.
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
        TextView status = activity.findViewById(R.id.status);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long deadline = System.currentTimeMillis() + 120_000;
        while (activity.getFragmentManager().findFragmentById(R.id.pager) == null) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("no day pages; status: " + status.getText());
            }
            // The worker thread posts to the main looper at its own pace; when nothing is queued,
            // the loop sleeps briefly instead of spinning.
            if (looper.isIdle()) {
                Thread.sleep(5);
                continue;
            }
            looper.runOneTask();
            String text = status.getText().toString();
            // Keeps each distinct status once, in order: identical repeats and the cleared status
            // after showPages are skipped, so "A, A, B" is recorded as "A, B".
            if (!text.isEmpty() && (progress.isEmpty() || !progress.get(progress.size() - 1).equals(text))) {
                progress.add(text);
            }
        }
        return this;
    }

    /** Runs each service that was started, as the host would, until its work is done. */
    @SuppressWarnings("unchecked")
    static int runStartedServices() throws Exception {
        int count = 0;
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            // startCommand(0, 1) passes flags 0 and start id 1. The service's work is awaited
            // through isStoppedBySelf, that is, until the service calls stopSelf.
            Service service = Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
            long deadline = System.currentTimeMillis() + 60_000;
            while (!shadowOf(service).isStoppedBySelf()) {
                if (System.currentTimeMillis() > deadline) {
                    throw new AssertionError("service work did not end");
                }
                Thread.sleep(5);
            }
            // The outer loop reads the queue again, so a service started while another ran is also
            // run and counted.
            count++;
        }
        return count;
    }

    static List<ShadowAlarmManager.ScheduledAlarm> alarms() {
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class)).getScheduledAlarms();
    }

    /** Cancels every alarm, so that a test sees only what is set again. */
    static void cancelAlarms() {
        AlarmManager manager = RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class);
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms()) {
            manager.cancel(alarm.operation);
        }
    }

    static Intent alarmIntent(ShadowAlarmManager.ScheduledAlarm alarm) {
        return shadowOf(alarm.operation).getSavedIntent();
    }

    String pageTitle() {
        return ((TextView) ((android.view.ViewGroup) activity.findViewById(R.id.pager)).getChildAt(0)).getText().toString();
    }

    String pageText() {
        return ((TextView) activity.findViewById(R.id.text)).getText().toString();
    }
}
