/*
 * Lets the user switch three notification flags (sunrise, daily briefing and sunset), stored as
 * booleans in the private "setting" preferences, and offers About and Update Location actions.
 * onCreateDialog reads the flags, each defaulting to true, and copies them into selectedItems as
 * label strings; the multi-choice listener then keeps that list in step with the checkboxes. OK
 * writes the three flags back from the list, commits, and broadcasts a SETTINGS_UPDATED intent.
 * Update Location clears the repository and restarts LauncherActivity in a fresh task.
 */
package com.rennevan.twinday;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.rennevan.twinday.kotlin.TwinDayRepository;

import java.util.ArrayList;
import java.util.List;

public class SettingsDialog extends DialogFragment {

    private static final String TAG = SettingsDialog.class.getName();

    /**
     * Labels of the currently checked items. These label strings are what map back to the
     * preference flags, so the literals used here, in items and in the OK handler must stay
     * identical.
     */
    private List<String> selectedItems;

    private SharedPreferences getSettings() {
        return getActivity().getSharedPreferences("setting", Context.MODE_PRIVATE);
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        SharedPreferences flags = getSettings();

        boolean sunrise = flags.getBoolean("SUNRISE", true);
        boolean sunset = flags.getBoolean("SUNSET", true);
        boolean daily = flags.getBoolean("DAILY", true);


        selectedItems = new ArrayList<>();
        if (sunrise) {
            selectedItems.add("Sunrise notification");
        }
        if (daily) {
            selectedItems.add("Daily breefing\n(between sunrise and sunset)");
        }
        if (sunset) {
            selectedItems.add("Sunset notification");
        }

        // The order must match flagsShowing (0 sunrise, 1 daily, 2 sunset), because the dialog
        // pairs labels and checked states by position and the listener looks up items[which].
        final String[] items = {"Sunrise notification", "Daily breefing\n(between sunrise and sunset)",
                "Sunset notification"};

        final boolean[] flagsShowing = new boolean[]{sunrise, daily, sunset};

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        final Context context = getContext();

        builder.setTitle("Settings")
                .setMultiChoiceItems(items, flagsShowing, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        // Checking adds the label and unchecking removes it if present; since the
                        // list starts with exactly the checked labels, toggling does not add
                        // duplicates.
                        String selected = items[which];
                        if (isChecked) {
                            selectedItems.add(selected);
                        } else if (selectedItems.contains(selected)) {
                            selectedItems.remove(selected);
                        }
                    }
                })
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        boolean sunriseFlag = selectedItems.contains("Sunrise notification");
                        boolean dailyFlag = selectedItems.contains("Daily breefing\n(between sunrise and sunset)");
                        boolean sunsetFlag = selectedItems.contains("Sunset notification");

                        SharedPreferences.Editor editor = getSettings().edit();
                        editor.putBoolean("SUNRISE", sunriseFlag);
                        editor.putBoolean("DAILY", dailyFlag);
                        editor.putBoolean("SUNSET", sunsetFlag);
                        // commit writes synchronously, so the new values are stored before the
                        // broadcast goes out.
                        editor.commit();

                        SettingsDialog.this.getActivity().sendBroadcast(new Intent("SETTINGS_UPDATED"));
                        SettingsDialog.this.dismiss();
                    }
                })
                .setNegativeButton("ABOUT", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The About dialog is shown through the fragment manager before this
                        // dialog is dismissed.
                        new AboutDialog().show(SettingsDialog.this.getFragmentManager(), "AboutDialog");
                        SettingsDialog.this.dismiss();
                    }
                })
                .setNeutralButton("Update Location", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        TwinDayRepository.Companion.getInstance().clearAll();
                        // context was captured when the dialog was created and is used here.
                        // NEW_TASK together with CLEAR_TASK removes the existing activities, so
                        // after clearAll empties the repository the app starts again from
                        // LauncherActivity.
                        Intent intent = new Intent(context, LauncherActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        SettingsDialog.this.startActivity(intent);
                        SettingsDialog.this.dismiss();
                    }
                }

        );
        return builder.create();
    }
}
