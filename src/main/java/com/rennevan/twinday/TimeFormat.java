/*
 * Static helpers that turn epoch-millisecond values and Calendars into display strings using the
 * default time zone and locale, plus small numeric conversions. The clock, date and timestamp
 * methods read wall-clock fields, while formatDuration and formatHoursMinutes treat the value as a
 * length of time. Each call builds its own SimpleDateFormat, so no formatter is shared between
 * callers.
 */
package com.rennevan.twinday;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class TimeFormat {
    public static int currentYearPlus(int years) {
        return Calendar.getInstance().get(Calendar.YEAR) + years;
    }

    public static String formatClock(long time) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);

        return String.format("%02d:%02d", cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE));
    }

    public static String formatDate(Long time) {
        Date d = new Date(time);
        SimpleDateFormat fmt = new SimpleDateFormat("E MMM dd");
        return fmt.format(d);
    }
    public static String formatFullDateTime(Calendar calendar) {
        SimpleDateFormat fmt = new SimpleDateFormat("HH:mm:ss E dd MMM yyyy");
        return fmt.format(calendar.getTime());
    }

    public static String formatDate(Calendar calendar) {
        SimpleDateFormat fmt = new SimpleDateFormat("E MMM dd");
        return fmt.format(calendar.getTime());
    }

    /**
     * Milliseconds since local midnight, ignoring the millisecond field: 09:30:15 gives 32,400,000
     * + 1,800,000 + 15,000 = 34,215,000.
     */
    public static long millisOfDay(Long time) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        long ms = 60 * 60 * 1000 * cal.get(Calendar.HOUR_OF_DAY)
                + 60 * 1000 * cal.get(Calendar.MINUTE)
                + 1000 * cal.get(Calendar.SECOND);
        return ms;
    }

    public static String formatTimestamp(Long time) {
        Date d = new Date(time);
        SimpleDateFormat fmt = new SimpleDateFormat("HH:mm:ss E dd MMM yyyy");
        return fmt.format(d);
    }

    public static String formatDuration(long time) {

        // Only the part below one day is kept, so 26 hours prints as 02:00:00. Each field
        // subtracts the larger unit already shown: 5,430,000 ms is 1 hour, 90 − 60 = 30 minutes
        // and 5,430 − 5,400 = 30 seconds, giving 01:30:30.
        time = time % (1000 * 60 * 60 * 24);
        return String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(time),
                TimeUnit.MILLISECONDS.toMinutes(time) -
                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(time)),
                TimeUnit.MILLISECONDS.toSeconds(time) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(time))
        );
    }

    public static String formatHoursMinutes(long time) {
        // Uses the same modulo-one-day reduction; for example 45,000,000 ms prints as "12 hours,
        // 30 minutes".
        time = time % (1000 * 60 * 60 * 24);
        return String.format("%02d hours, %02d minutes",
                TimeUnit.MILLISECONDS.toHours(time),
                TimeUnit.MILLISECONDS.toMinutes(time) -
                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(time))
        );
    }

    /**
     * In order to prevent the int from becoming negative, we only use the ending of the string (which has the actual number anyway)
     * If the string is less than 9 characters it is converted directly
     */
    public static int lastNineDigits(long time) {
        // For example, 9,876,543,210 is cut to "876543210", which parses to 876,543,210 and fits
        // in an int.
        String str = String.valueOf(time);
        if (str.length() > 9) {
            str = str.substring(str.length() - 9);
        }
        return Integer.valueOf(str);
    }
}
