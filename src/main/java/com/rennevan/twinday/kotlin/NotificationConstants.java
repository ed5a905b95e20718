/*
 * Exposes the fixed notification channel ID string through a static getter.
 */
package com.rennevan.twinday.kotlin;

public final class NotificationConstants {
    private static final String CHANNEL_ID = "TWINDAY_NOTIFICATIONS";

    public static final String getChannelId() {
        return CHANNEL_ID;
    }
}
