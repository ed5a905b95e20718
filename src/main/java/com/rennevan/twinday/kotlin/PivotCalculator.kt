/*
 * Works out six yearly pivot instants for one fixed location and year offset, and saves them:
 * earliest and latest sunrise, latest and earliest sunset, and shortest and longest day. calculate
 * first fills sunEvents and calendarDays. Three private passes then each sort their data and take
 * the two entries at each end. Each pass turns each extreme into a timestamp at the start or end
 * of its day and writes it to a field. buildPivots checks that all six fields are set, then packs
 * them into a Pivots labelled with the current year plus the offset and stores it in the
 * repository.
 */
package com.rennevan.twinday.kotlin;

import com.rennevan.twinday.TimeFormat;
import com.luckycatlabs.sunrisesunset.dto.Location;
import java.util.Calendar;

class PivotCalculator {
    private var verbose: Boolean = false

    private val tag = "Pivot"

    private val sunEventFinder = SunEventProcessor()
    private lateinit var sunEvents: List<SunEvent>


    /**
     * Latitude 60.0 and longitude 10.0, given as strings to the sunrise-sunset library; every
     * calculation uses this one place.
     */
    private val location = Location("60.0", "10.0")

    private val dayCalculator = DayConfigurator()
    private lateinit var calendarDays: List<DayData>


    /**
     * Results of the three passes, in epoch millis. 0 is the initial value and buildPivots reads
     * it as not computed. Each calculate call overwrites all six.
     */
    private var upSummerMillis: Long = 0
    private var upWinterMillis: Long = 0
    private var downSummerMillis: Long = 0
    private var downWinterMillis: Long = 0
    private var longestDayMillis: Long = 0
    private var shortestDayMillis: Long = 0

    private val pivotStore = TwinDayRepository.getInstance()

    /**
     * The earliest sunrise by clock time is the summer pivot and the latest is the winter pivot.
     * The modulo gives UTC time of day, not local time: for example, 1_000_000_000_000 %
     * 86_400_000 = 6_400_000, which is 01:46:40 UTC. At least two sunrises are needed, or the
     * indexing below throws.
     */
    private fun calculateUptimePivots() {
        // Sunrises ordered by time of day (millis modulo one day)
        val upTimes = sunEvents.asSequence()
                .filter { it.rise }
                .sortedBy { it.millis % 86400000 }
                .toList()

        Logger.log(tag, "------------------------------------", verbose)
        for (time in upTimes) {
            Logger.log(tag, "uptimes sorted " + TimeFormat.formatFullDateTime(time.calendar!!), verbose)
        }

        // The pivot is moved to the edge of its day that faces the runner-up. If the earliest
        // sunrise is on day D and the second earliest is on D-1, the pivot becomes D 00:00:00. If
        // the second earliest is on D+1, it becomes D 23:59:59. Only hour, minute and second are
        // set, so the event's milliseconds are kept.
        val summer = upTimes[0]
        val afterSummer = upTimes[1]
        val upSummerCalendar = Calendar.getInstance()
        upSummerCalendar.timeInMillis = summer.millis
        if (afterSummer.orCreateCalendar.before(upSummerCalendar)) {
            upSummerCalendar.set(Calendar.HOUR_OF_DAY, 0)
            upSummerCalendar.set(Calendar.MINUTE, 0)
            upSummerCalendar.set(Calendar.SECOND, 0)
        } else {
            upSummerCalendar.set(Calendar.HOUR_OF_DAY, 23)
            upSummerCalendar.set(Calendar.MINUTE, 59)
            upSummerCalendar.set(Calendar.SECOND, 59)
        }

        // Latest sunrise by clock time and the one just before it; the same edge rule applies.
        val winter = upTimes[upTimes.size - 1]
        val beforeWinter = upTimes[upTimes.size - 2]
        val upWinterCalendar = Calendar.getInstance()
        upWinterCalendar.timeInMillis = winter.millis
        if (beforeWinter.orCreateCalendar.before(upWinterCalendar)) {
            upWinterCalendar.set(Calendar.HOUR_OF_DAY, 0)
            upWinterCalendar.set(Calendar.MINUTE, 0)
            upWinterCalendar.set(Calendar.SECOND, 0)
        } else {
            upWinterCalendar.set(Calendar.HOUR_OF_DAY, 23)
            upWinterCalendar.set(Calendar.MINUTE, 59)
            upWinterCalendar.set(Calendar.SECOND, 59)
        }

        Logger.log(tag, "------------------------------------", verbose)
        Logger.log(tag, "upsummer " + TimeFormat.formatFullDateTime(summer.calendar!!), verbose)
        Logger.log(tag, "upwinter " + TimeFormat.formatFullDateTime(winter.calendar!!), verbose)

        Logger.log(tag, "Set upsummer " + TimeFormat.formatFullDateTime(upSummerCalendar), verbose)
        Logger.log(tag, "Set upwinter " + TimeFormat.formatFullDateTime(upWinterCalendar), verbose)

        upSummerMillis = upSummerCalendar.timeInMillis
        upWinterMillis = upWinterCalendar.timeInMillis
    }

    /**
     * Mirrors the sunrise pass with the ends swapped. The latest sunset by clock time is the
     * summer pivot, with the second latest as its runner-up. The earliest sunset is the winter
     * pivot, with the second earliest as its runner-up. At least two sunsets are needed.
     */
    private fun calculateDowntimePivots() {
        // Sunsets ordered by time of day (millis modulo one day)
        val downTimes = sunEvents.asSequence()
                .filter { !it.rise }
                .sortedBy { it.millis % 86400000 }
                .toList()

        Logger.log(tag, "------------------------------------", verbose)
        for (time in downTimes) {
            Logger.log(tag, "downtimes sorted " + TimeFormat.formatFullDateTime(time.calendar!!), verbose)
        }

        val summer = downTimes[downTimes.size - 1]
        val beforeSummer = downTimes[downTimes.size - 2]
        val downSummerCalendar = Calendar.getInstance()
        downSummerCalendar.timeInMillis = summer.millis
        if (beforeSummer.orCreateCalendar.before(downSummerCalendar)) {
            downSummerCalendar.set(Calendar.HOUR_OF_DAY, 0)
            downSummerCalendar.set(Calendar.MINUTE, 0)
            downSummerCalendar.set(Calendar.SECOND, 0)
        } else {
            downSummerCalendar.set(Calendar.HOUR_OF_DAY, 23)
            downSummerCalendar.set(Calendar.MINUTE, 59)
            downSummerCalendar.set(Calendar.SECOND, 59)
        }

        val winter = downTimes[0]
        val afterWinter = downTimes[1]
        val downWinterCalendar = Calendar.getInstance()
        downWinterCalendar.timeInMillis = winter.millis
        if (afterWinter.orCreateCalendar.before(downWinterCalendar)) {
            downWinterCalendar.set(Calendar.HOUR_OF_DAY, 0)
            downWinterCalendar.set(Calendar.MINUTE, 0)
            downWinterCalendar.set(Calendar.SECOND, 0)
        } else {
            downWinterCalendar.set(Calendar.HOUR_OF_DAY, 23)
            downWinterCalendar.set(Calendar.MINUTE, 59)
            downWinterCalendar.set(Calendar.SECOND, 59)
        }

        Logger.log(tag, "------------------------------------", verbose)
        Logger.log(tag, "downsummer " + TimeFormat.formatFullDateTime(summer.calendar!!), verbose)
        Logger.log(tag, "downwinter " + TimeFormat.formatFullDateTime(winter.calendar!!), verbose)

        Logger.log(tag, "SET downsummer " + TimeFormat.formatFullDateTime(downSummerCalendar), verbose)
        Logger.log(tag, "SET downwinter " + TimeFormat.formatFullDateTime(downWinterCalendar), verbose)

        downSummerMillis = downSummerCalendar.timeInMillis
        downWinterMillis = downWinterCalendar.timeInMillis
    }

    /**
     * Applies the same edge rule to days sorted by duration. The shortest and second-shortest days
     * give the shortest-day pivot, and the longest and second-longest give the longest-day pivot.
     * sortedBy is stable, so days of equal duration keep their input order. At least two days are
     * needed.
     */
    private fun calculateDayPivots() {
        Logger.log(tag, "------------------------------------", verbose)
        val days = calendarDays.sortedBy { it.duration }
        for (day in days)
            Logger.log(tag, "lengthssorted " + TimeFormat.formatFullDateTime(day.calendar) + " " + day.duration, verbose)

        val shortDay = days[0]
        val shortDay2 = days[1]
        val shortDayCalendar = Calendar.getInstance()
        shortDayCalendar.timeInMillis = shortDay.timeMillis
        if (shortDay2.calendar.before(shortDayCalendar)) {
            shortDayCalendar.set(Calendar.HOUR_OF_DAY, 0)
            shortDayCalendar.set(Calendar.MINUTE, 0)
            shortDayCalendar.set(Calendar.SECOND, 0)
        } else {
            shortDayCalendar.set(Calendar.HOUR_OF_DAY, 23)
            shortDayCalendar.set(Calendar.MINUTE, 59)
            shortDayCalendar.set(Calendar.SECOND, 59)
        }

        val longDay = days[days.size - 1]
        val longDay2 = days[days.size - 2]
        val longDayCalendar = Calendar.getInstance()
        longDayCalendar.timeInMillis = longDay.timeMillis
        if (longDay2.calendar.before(longDayCalendar)) {
            longDayCalendar.set(Calendar.HOUR_OF_DAY, 0)
            longDayCalendar.set(Calendar.MINUTE, 0)
            longDayCalendar.set(Calendar.SECOND, 0)
        } else {
            longDayCalendar.set(Calendar.HOUR_OF_DAY, 23)
            longDayCalendar.set(Calendar.MINUTE, 59)
            longDayCalendar.set(Calendar.SECOND, 59)
        }

        Logger.log(tag, "------------------------------------", verbose)
        Logger.log(tag, "longest day " + TimeFormat.formatFullDateTime(longDay.calendar), verbose)
        Logger.log(tag, "shortest day " + TimeFormat.formatFullDateTime(shortDay.calendar), verbose)
        Logger.log(tag, "SET longest day " + TimeFormat.formatFullDateTime(longDayCalendar), verbose)
        Logger.log(tag, "SET shortest day " + TimeFormat.formatFullDateTime(shortDayCalendar), verbose)

        longestDayMillis = longDayCalendar.timeInMillis
        shortestDayMillis = shortDayCalendar.timeInMillis
    }

    /**
     * The order matters. sunEvents and calendarDays are lateinit and must be assigned before the
     * three passes read them, and the days are generated from these same events. The label year is
     * the current calendar year plus yearOffset, so an offset of 0 labels the result with this
     * year.
     */
    fun calculate(yearOffset: Int): Pivots {
        sunEvents = sunEventFinder.calculateEvents(location, yearOffset)
        calendarDays = dayCalculator.generateDays(sunEvents, yearOffset)

        calculateUptimePivots()
        calculateDowntimePivots()
        calculateDayPivots()

        return buildPivots(Calendar.getInstance().get(Calendar.YEAR) + yearOffset)
    }

    @Throws(RuntimeException::class)
    private fun buildPivots(year: Int): Pivots {
        // A pass that never assigned its fields leaves them at 0, so this check fails before
        // anything is built or saved. A pivot that lands exactly on epoch 0 is also treated as a
        // failure.
        if (upSummerMillis == 0L || upWinterMillis == 0L
                || downSummerMillis == 0L || downWinterMillis == 0L
                || longestDayMillis == 0L || shortestDayMillis == 0L) {
            throw RuntimeException("Failed to calculate pivots")
        }

        val pivots = Pivots(year,
                upSummerMillis, downSummerMillis,
                upWinterMillis, downWinterMillis,
                longestDayMillis, shortestDayMillis)

        // Reached only after the check passes, so a failed build stores nothing.
        pivotStore.savePivot(pivots)

        return pivots
    }
}
