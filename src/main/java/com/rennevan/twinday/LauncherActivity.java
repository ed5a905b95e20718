/*
 * Starts the app: with a stored location the day pager appears at once. Otherwise the activity
 * gets the location permission, waits for one fix and runs the twin-day calculation on a worker
 * thread before showing the pager. Progress from the calculator and the final showPages call are
 * both posted back to the main thread, where the status text and the pager may be changed.
 */
package com.rennevan.twinday;

import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.rennevan.twinday.kotlin.TwinDayCalculator;
import com.rennevan.twinday.kotlin.TwinDayRepository;

import java.util.Calendar;

/**
 * Shows the day pages; without a stored location it first asks for the location permission, gets
 * one fix and computes the twin days for it.
 */
public class LauncherActivity extends FragmentActivity implements TwinDayCalculator.ProgressListener {

    private TextView status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);
        status = findViewById(R.id.status);

        if (TwinDayRepository.Companion.getInstance().getLocation() != null) {
            showPages();
        } else if (LocationPermissions.hasLocationPermission(this)) {
            findLocation();
        } else {
            LocationPermissions.requestLocationPermission(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 5 with a granted first result continues; a denial leaves the activity
        // on its empty status with no pager.
        if (requestCode == 5 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            findLocation();
        }
    }

    private void findLocation() {
        status.setText("Finding your location");
        LocationFinder.requestLocation(this, new LocationFinder.LocationCallback() {
            @Override
            public void onLocationFound(final Location location) {
                // The calculation runs off the main thread, and onProgress is called from this
                // worker, which is why onProgress posts with runOnUiThread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        new TwinDayCalculator(LauncherActivity.this).calculateTwinDays(getApplicationContext(),
                                new com.luckycatlabs.sunrisesunset.dto.Location(location.getLatitude(), location.getLongitude()));
                        // Posted only after calculateTwinDays returns, so the pager is built once
                        // the calculation has finished.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showPages();
                            }
                        });
                    }
                }).start();
            }
        });
    }

    @Override
    public void onProgress(final String progress) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                status.setText(progress);
            }
        });
    }

    private void showPages() {
        status.setText("");
        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(new DayPagerAdapter(getSupportFragmentManager()));
        // Item n shows day n of the year, and items 0 and last-plus-one wrap, as DayPagesTest
        // checks, so today opens at its day number.
        pager.setCurrentItem(Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
    }
}
