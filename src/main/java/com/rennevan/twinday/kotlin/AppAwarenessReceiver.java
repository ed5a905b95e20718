/*
 * onReceive passes the context and the intent, unchanged, to Companion.enqueueWork, which queues
 * them under the service's fixed job ID, so the work runs later in onHandleWork.
 */
package com.rennevan.twinday.kotlin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands every received broadcast over to NotificationSchedulingJobIntentService.
 */

public final class AppAwarenessReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The receiver only queues the work; the calculation itself happens in the service.
        NotificationSchedulingJobIntentService.Companion.enqueueWork(context, intent);
    }

}
