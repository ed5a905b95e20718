/*
 * Schedules exact alarms for sunrise (type 0), sunset (type 1) and day-length (type 2) reminders,
 * and turns each fired alarm into a notification. schedule checks the matching preference, picks
 * the trigger time from the DayData and registers a broadcast back to this receiver whose extras
 * carry the type and a message. onReceive reads those extras, posts the notification and hands the
 * same intent to NotificationSchedulingJobIntentService.
 */
package com.rennevan.twinday.kotlin

import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.support.v4.app.AlarmManagerCompat
import android.support.v4.app.NotificationCompat
import com.rennevan.twinday.LauncherActivity
import com.rennevan.twinday.R
import com.rennevan.twinday.TimeFormat.formatClock
import com.rennevan.twinday.TimeFormat.formatDate
import com.rennevan.twinday.TimeFormat.formatHoursMinutes

class NotificationReceiver : BroadcastReceiver() {

    private val tag = "NotificatinReceiver"

    private var verbose = false

    companion object NotificationScheduler {

        /**
         * Shared by every call through the companion and used only to find the matching day named
         * in the message text.
         */
        private val repository: TwinDayRepository = TwinDayRepository.getInstance()

        private fun buildPendingIntent(context: Context, calendarDayItem: DayData, type: Int): PendingIntent {
            val intent = Intent(context, NotificationReceiver::class.java)

            intent.putExtra("ALARM_TYPE", type)

            // Each message gives the day's clock time or length and the date of the day findMatch
            // returns for that type. If findMatch returns null, the !! throws NullPointerException
            // out of schedule, so that alarm is never set.
            intent.putExtra("MESSAGE", when (type) {
                0 -> {
                    val nextSunrise = repository.findMatch(calendarDayItem, 0)
                    "Today at ${formatClock(calendarDayItem.startMillis)}. Same as ${formatDate(nextSunrise!!.secondDate)}"
                }
                1 -> {
                    val nextSunset = repository.findMatch(calendarDayItem, 1)
                    "Today at ${formatClock(calendarDayItem.endMillis)}. Same as ${formatDate(nextSunset!!.secondDate)}"
                }
                2 -> {
                    val nextSameLength = repository.findMatch(calendarDayItem, 2)
                    "is ${formatHoursMinutes(calendarDayItem.duration)} long. Same as ${formatDate(nextSameLength!!.secondDate)}"
                }
                else -> ""
            })

            // The request code comes from getRequestCode(type). An alarm with the same code has
            // its extras replaced by FLAG_UPDATE_CURRENT, while different codes stay separate
            // alarms.
            return PendingIntent.getBroadcast(context, calendarDayItem.getRequestCode(type), intent,
                    PendingIntent.FLAG_UPDATE_CURRENT)
        }

        fun schedule(context: Context, calendarDayItem: DayData, type: Int) {

            // Each switch defaults to on, so a missing preference still lets the reminder be
            // scheduled.
            val sharedPreferences = context.getSharedPreferences("setting", Context.MODE_PRIVATE)

            val sunriseChecked = sharedPreferences.getBoolean("SUNRISE", true)
            val sunsetChecked = sharedPreferences.getBoolean("SUNSET", true)
            val sameDayLengthChecked = sharedPreferences.getBoolean("DAILY", true)

            // Any type other than 0, 1 or 2 stops here, so buildPendingIntent only receives these
            // three.
            when (type) {
                0 -> { if (!sunriseChecked) { return } }
                1 -> { if (!sunsetChecked) { return } }
                2 -> { if (!sameDayLengthChecked) {return } }
                else -> return
            }

            val alarmMgr = context.getSystemService(
                    Context.ALARM_SERVICE) as AlarmManager

            // Type 2 fires at the day's midpoint rather than at sunrise or sunset.
            val triggerTime: Long = when (type) {
                0 -> calendarDayItem.startMillis
                1 -> calendarDayItem.endMillis
                else -> calendarDayItem.midpoint
            }

            // A trigger time that has already passed is skipped: no alarm is set and nothing is
            // cancelled.
            if (triggerTime > System.currentTimeMillis()) {
                AlarmManagerCompat.setExactAndAllowWhileIdle(alarmMgr, AlarmManager.RTC_WAKEUP, triggerTime,
                        buildPendingIntent(context, calendarDayItem, type))
            }
        }
    }

    /**
     * Unknown types fall back to a generic title.
     */
    private fun titleFor(type: Int): String {
        when (type) {
            0 -> return "Sun is up"
            1 -> return "Sun is down"
            2 -> return "The day today"
        }
        return "TwinDay"
    }

    private fun showNotification(context: Context, message: String?, type: Int) {

        // Notification channels exist only from Android O. Creating a channel with an existing ID
        // is allowed, so this runs before every notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            val name = "TwinDay"
            val description = "TwinDay Reminders"
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val channel = NotificationChannel(NotificationConstants.getChannelId(), name, importance)
            channel.description = description

            val notificationManager = context.getSystemService(NotificationManager::class.java)
            notificationManager!!.createNotificationChannel(channel)
        }

        val builder = NotificationCompat.Builder(context, NotificationConstants.getChannelId())
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setSmallIcon(R.mipmap.logo2bw)
                .setContentTitle(titleFor(type))
                .setContentText(message)
                .setAutoCancel(true)

        val notifyIntent = Intent(context, LauncherActivity::class.java)
        // Request code 0 with FLAG_UPDATE_CURRENT gives every notification the same tap intent,
        // which opens LauncherActivity.
        val notifyPendingIntent = PendingIntent.getActivity(context, 0,
                notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT)

        builder.setContentIntent(notifyPendingIntent)

        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // The type is used as the notification ID, so a newer reminder of one type replaces the
        // one still showing.
        notificationManager.notify(type, builder.build())

    }

    override fun onReceive(context: Context, intent: Intent) {

        val message = intent.getStringExtra("MESSAGE")
        // A missing type defaults to 0, which gives the sunrise title.
        val type = intent.getIntExtra("ALARM_TYPE", 0)
        Logger.log(tag, "GOT MESSAGE $message", verbose)
        showNotification(context, message, type)
        // This runs after the notification is shown and passes on the received intent with its
        // extras unchanged.
        val companion: NotificationSchedulingJobIntentService.Companion = NotificationSchedulingJobIntentService.Companion
        companion.enqueueWork(context, intent)
    }


}
