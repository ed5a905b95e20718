/*
 * Holds one sunrise or sunset instant with status flags, and caches a Calendar for that instant.
 * Ordering is by millis alone, so a sunrise and a sunset at the same millisecond compare as equal.
 */
package com.rennevan.twinday.kotlin;

import com.rennevan.twinday.TimeFormat;
import java.io.Serializable;
import java.util.Calendar;

open class SunEvent(
        val millis: Long = 0,
        val rise: Boolean = true) : Serializable, Comparable<SunEvent> {
    var markedDeleted: Boolean = false
    var markedMerged: Boolean = false
    var missingAfter: Boolean = false
    var hidden: Boolean = false
    private var description: String
    var calendar: Calendar? = null
        private set

    val orCreateCalendar: Calendar
        get() {
            if (calendar == null) {
                calendar = Calendar.getInstance()
                calendar!!.timeInMillis = millis
            }
            return calendar!!
        }

    /**
     * Runs after calendar's null initializer, so every constructed event ends up with a non-null
     * calendar. This is why callers can use calendar!!.
     */
    init {
        description = TimeFormat.formatFullDateTime(orCreateCalendar) + " " + rise
    }

    /**
     * Orders by millis; equal millis compare as 0.
     */
    override fun compareTo(other: SunEvent): Int {
        return millis.compareTo(other.millis)
    }
}
