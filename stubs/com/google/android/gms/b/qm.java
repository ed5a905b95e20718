// Stand-in for the ads SDK's class marker annotation.
package com.google.android.gms.b;

public @interface qm {
}
