/*
 * Writes a message to Android's debug log only when conditional is true, under a prefixed tag.
 */
package com.rennevan.twinday.kotlin;

import android.util.Log;

public final class Logger {
    public static final void log(String tag, String msg, boolean conditional) {
        if (conditional) {
            String fullTag = "jdoe " + tag;
            Log.d(fullTag, msg);
        }

    }
}
