/*
 * Builds one pager page for a single day of the current year. It looks up that day's data using
 * the index passed in its arguments. It then writes the sunrise, day length and sunset, each
 * followed by a matching date when one exists. Last, it compares the day's length with yesterday's
 * when the page is today, or with today's otherwise. It also loads an ad banner and wires a button
 * that opens the settings dialog.
 */
package com.rennevan.twinday;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennevan.twinday.kotlin.DayData;
import com.rennevan.twinday.kotlin.TwinDayRepository;
import com.rennevan.twinday.kotlin.TwinMatch;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Calendar;

public class DayFragment extends Fragment {

    private static final String TAG = "com.rennevan.twinday.h";
    /**
     * Shared repository instance, fetched once in the constructor, that answers every day lookup
     * and match request below.
     */
    private TwinDayRepository yearCalendar;

    private AdView adView;
    private FloatingActionButton optionsButton;
    private TextView textView;

    /**
     * Adds the text followed by a blank line, so passing an empty string only widens the gap, e.g.
     * "a\n\n" becomes "a\n\n\n\n".
     */
    private String appendParagraph(String text, String appended) {
        text += appended;
        text += "\n\n";
        return text;
    }

    /**
     * Indices are treated as 1-based and wrapped one step: with 365 items, 0 becomes 365, any
     * value above 365 becomes 1, and 1 to 365 pass through unchanged.
     */
    private int prevOrNextDayIdx(int idx, int year) {
        int numberOfDays = yearCalendar.getDayItemsForYear(year).size();
        if (idx == 0) { // wrap around going previous
            return numberOfDays;
        } else if (idx > numberOfDays) { // wrap around going next
            return 1;
        }
        return idx;
    }

    /**
     * The repository is taken in the no-argument constructor, which the framework also calls when
     * it recreates the fragment.
     */
    public DayFragment() {
        yearCalendar = TwinDayRepository.Companion.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_view, container, false);

        optionsButton = rootView.findViewById(R.id.show_options);
        optionsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Show the options dialog
                new SettingsDialog().show(getFragmentManager(), "NotificationsDialog");
            }
        });


        textView = rootView.findViewById(R.id.text);

        // Arguments are required because they carry the page position set by the pager adapter; a
        // fragment created without them fails at getInt below.
        Bundle args = getArguments();

        adView = rootView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);

        int viewIdx = args.getInt("VIEW_INDEX");
        // The year is read from the clock when the view is created, so every page shows the
        // current year's data.
        int year = Calendar.getInstance().get(Calendar.YEAR);

        DayData dayData = yearCalendar.findDayItem(viewIdx, year);

        // Match kinds 0, 1 and 2 feed the sunrise, sunset and day-length lines, in the order the
        // local names give; a null result leaves that line out.
        TwinMatch sunriseMatch   = yearCalendar.findMatch(dayData, 0);
        TwinMatch sunsetMatch    = yearCalendar.findMatch(dayData, 1);
        TwinMatch sunLengthMatch = yearCalendar.findMatch(dayData, 2);

        String text = "";
        text = appendParagraph(text, "Sun rises at " + TimeFormat.formatClock(dayData.getStartMillis()));

        if (sunriseMatch != null) {
            text = appendParagraph(text, "The same time as on " + TimeFormat.formatDate(sunriseMatch.getSecondDate()));
        }
        text = appendParagraph(text, "");
        text = appendParagraph(text, "The day lasts " + TimeFormat.formatDuration(dayData.getDuration()));

        if (sunLengthMatch != null) {
            text = appendParagraph(text, "The same as on " + TimeFormat.formatDate(sunLengthMatch.getSecondDate()));
        }
        text = appendParagraph(text, "");
        text = appendParagraph(text, "Sun sets at " + TimeFormat.formatClock(dayData.getEndMillis()));

        if (sunsetMatch != null) {
            text = appendParagraph(text, "The same time as on " + TimeFormat.formatDate(sunsetMatch.getSecondDate()));
        }

        Calendar today = Calendar.getInstance();
        // Both year and day of year must agree, because the day of year alone repeats across
        // years.
        if (dayData.getCalendar().get(Calendar.YEAR) == today.get(Calendar.YEAR)
            && dayData.getCalendar().get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) { // is today
            // Steps one index back for yesterday: on index 1 this gives 0, which wraps to the last
            // day of the same year's list.
            int prevIdx = prevOrNextDayIdx(viewIdx - 1, year);
            DayData comparisonDay = yearCalendar.findDayItem(prevIdx, year);
            text = appendParagraph(text, "");
            long diff = dayData.getDuration() - comparisonDay.getDuration();
            text = appendParagraph(text, "The day is");
            // A difference of exactly zero falls into this branch and reads as longer by zero.
            if (diff >= 0) {
                text = appendParagraph(text, TimeFormat.formatDuration(diff) + " longer than yesterday");
            } else  {
                text = appendParagraph(text, TimeFormat.formatDuration(Math.abs(diff)) + " shorter than yesterday");
            }

        } else { // not today
            // Today's 1-based day of year passes through the wrap unchanged while the list holds
            // at least that many days. The shown day is compared with it, e.g. 10h05m against
            // 9h50m gives 15 minutes longer.
            int todayIdx = prevOrNextDayIdx(today.get(Calendar.DAY_OF_YEAR), year);
            DayData comparisonDay = yearCalendar.findDayItem(todayIdx, year);
            text = appendParagraph(text, "");
            long diff = dayData.getDuration() - comparisonDay.getDuration();
            if (diff >= 0) {
                text = appendParagraph(text, TimeFormat.formatDuration(diff) + " longer than today");
            } else  {
                text = appendParagraph(text, TimeFormat.formatDuration(Math.abs(diff)) + " shorter than today");
            }
        }

        textView.setText(text);

        return rootView;
    }

}
