/*
 * Supplies the pages for a view pager. Each position becomes a new DayFragment that receives the
 * position as its day index. The same position titles the page with that day's date, taken from
 * the shared repository.
 */
package com.rennevan.twinday;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.rennevan.twinday.kotlin.DayData;
import com.rennevan.twinday.kotlin.TwinDayRepository;

import java.util.Calendar;

public class DayPagerAdapter extends FragmentPagerAdapter {

    private TwinDayRepository yearCalendar;

    public DayPagerAdapter(FragmentManager fm) {
        super(fm);
        yearCalendar = TwinDayRepository.Companion.getInstance();
    }

    @Override
    public Fragment getItem(int i) {
        Fragment fragment = new DayFragment();
        Bundle args = new Bundle();
        args.putInt("VIEW_INDEX", i);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        // Two pages beyond the days of the current year: 365 days give 367 positions, 0 to 366,
        // which are the indices the fragment's wrap helper maps back into the year.
        Calendar c = Calendar.getInstance();
        int daysInYear = c.getActualMaximum(Calendar.DAY_OF_YEAR);
        return daysInYear + 2;
    }

    @Override
    public CharSequence getPageTitle(int i) {
        // Uses the same position and the current year as the fragment, so each title matches its
        // page.
        DayData dayData = yearCalendar.findDayItem(i, Calendar.getInstance().get(Calendar.YEAR));
        return TimeFormat.formatDate(dayData.getCalendar());
    }

}
