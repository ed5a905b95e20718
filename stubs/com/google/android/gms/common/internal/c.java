// Stand-in for the ads SDK's precondition check.
package com.google.android.gms.common.internal;

public class c {
    public static <T> T a(T reference, Object message) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return reference;
    }
}
