/*
 * Opens the options dialog on a started app, then tests its three buttons. OK stores the ticked
 * notification kinds and reschedules, the negative button opens About, and the neutral button
 * resets the location. dialog() reads the latest AlertDialog, so after a button opens a new dialog
 * it returns that one. press() idles the main looper after each click so that posted dialog work
 * has run.
 */
package com.rennevan.twinday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import com.rennevan.twinday.kotlin.TwinDayRepository;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;

/** The Options button on a day page and the dialogs behind it. */
@RunWith(RobolectricTestRunner.class)
public class OptionsTest {
    private AppHost host;

    @Before
    public void openOptions() throws Exception {
        host = new AppHost().startAt(59.9, 10.7);
        host.activity.findViewById(R.id.show_options).performClick();
        // Idling after the click lets the options dialog be shown before any test reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void press(int button) {
        dialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void okStoresTheTickedKindsAndReschedulesThroughTheReceiver() throws Exception {
        for (int i = 0; i < 3; i++) {
            // All three kinds start ticked.
            assertTrue(dialog().getListView().isItemChecked(i));
        }
        // Clicking item 0 unticks sunrise. Alarms are cleared so that any found afterwards were
        // set by the rescheduling.
        shadowOf(dialog().getListView()).performItemClick(0);
        AppHost.cancelAlarms();

        press(DialogInterface.BUTTON_POSITIVE);

        SharedPreferences settings = RuntimeEnvironment.getApplication().getSharedPreferences("setting", Context.MODE_PRIVATE);
        // Each default is the opposite of the expected value, so a missing key fails the check.
        assertFalse(settings.getBoolean("SUNRISE", true));
        assertTrue(settings.getBoolean("DAILY", false));
        assertTrue(settings.getBoolean("SUNSET", false));
        assertEquals(1, AppHost.runStartedServices());
        assertFalse(AppHost.alarms().isEmpty());
    }

    @Test
    public void aboutShowsVersionAndLicenceAndOkClosesIt() {
        press(DialogInterface.BUTTON_NEGATIVE);

        AlertDialog about = dialog();
        assertEquals("About", shadowOf(about).getTitle().toString());
        String message = ((TextView) about.findViewById(android.R.id.message)).getText().toString();
        assertTrue(message, message.startsWith("TwinDay version 2.2\n"));
        assertTrue(message, message.contains("Licensed under the Apache License, Version 2.0"));

        press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(about.isShowing());
    }

    @Test
    public void updateLocationClearsTheStoreAndAsksForTheLocationAgain() {
        press(DialogInterface.BUTTON_NEUTRAL);

        TwinDayRepository store = TwinDayRepository.getInstance();
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // The location and this year's days are cleared, but a pivot for the year is still
        // returned.
        assertNull(store.getLocation());
        assertTrue(store.getDayItemsForYear(year).isEmpty());
        assertNotNull(store.getPivot(year));
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LauncherActivity.class.getName(), restart.getComponent().getClassName());
        // Exactly these two flags, so the restart replaces the old task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());

        // The permission was granted in startAt, so the restarted activity skips the request and
        // goes straight to finding a location.
        LauncherActivity again = Robolectric.buildActivity(LauncherActivity.class, restart).setup().get();
        assertEquals("Finding your location", ((TextView) again.findViewById(R.id.status)).getText().toString());
    }
}
