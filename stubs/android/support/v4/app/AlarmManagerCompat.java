// Stand-in for the old support library's AlarmManagerCompat: sets an exact alarm that may fire
// while the device idles.
package android.support.v4.app;

import android.app.AlarmManager;
import android.app.PendingIntent;

public class AlarmManagerCompat {
    public static void setExactAndAllowWhileIdle(AlarmManager manager, int type, long triggerAtMillis, PendingIntent operation) {
        // Calls the API 23 method on every level; the library falls back to setExact or set.
        manager.setExactAndAllowWhileIdle(type, triggerAtMillis, operation);
    }
}
