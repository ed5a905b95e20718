// Stand-in for the ads SDK's logger.
package com.google.android.gms.b;

import android.util.Log;

public class ul {
    public static void b(String message, Throwable error) {
        Log.w("Ads", message, error);
    }
}
