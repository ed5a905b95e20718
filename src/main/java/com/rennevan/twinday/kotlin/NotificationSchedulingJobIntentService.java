/*
 * Runs as a background job that recalculates twin days each time work is enqueued. onHandleWork
 * loads the stored location and, if there is one, passes its latitude and longitude to
 * TwinDayCalculator with the application context. Work enters through Companion.enqueueWork.
 */
package com.rennevan.twinday.kotlin;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.JobIntentService;

import com.luckycatlabs.sunrisesunset.dto.Location;

public final class NotificationSchedulingJobIntentService extends JobIntentService {

    private boolean verbose = false;
    private final String tag = "NotSchedService";


    @Override
    protected void onHandleWork(Intent intent) {
        Logger.log(tag, "Handling stuff", verbose);

        Location2 location = TwinDayRepository.Companion.getInstance().getLocation();
        // Without a stored location, nothing is calculated.
        if (location != null) {
            new TwinDayCalculator(null).calculateTwinDays(this.getApplicationContext(), new Location(location.getLatitude(), location.getLongitude()));
        }
    }

    /**
     * The same job ID is used every time work is enqueued for this service.
     */
    private static int jobId = 1000;

    public static final Companion Companion;

    public static final class Companion {
        private Companion(){
            // no instances
        }

        public final int getJobId(){
            return jobId;
        }


        public final void enqueueWork(Context context, Intent work) {
            JobIntentService.enqueueWork(context, NotificationSchedulingJobIntentService.class, getJobId(), work);
        }

    }

    static {
        Companion = new Companion();
        jobId = 1000;
    }
}
