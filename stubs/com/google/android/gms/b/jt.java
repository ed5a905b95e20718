// Stand-in for the ads SDK's wrapper through which a video controller calls the lifecycle
// callbacks.
package com.google.android.gms.b;

import com.google.android.gms.ads.h;

public class jt {
    private final h.a_2 callbacks;

    public jt(h.a_2 callbacks) {
        this.callbacks = callbacks;
    }

    /** The video ended. */
    public void a() {
        callbacks.a();
    }
}
