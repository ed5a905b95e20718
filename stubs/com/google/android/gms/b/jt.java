// Stand-in for the ads SDK's wrapper through which a video controller calls the lifecycle
// callbacks.
package com.google.android.gms.b;

import com.google.android.gms.ads.VideoController;

public class jt {
    private final VideoController.VideoLifecycleCallbacks callbacks;

    public jt(VideoController.VideoLifecycleCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    /** The video ended. */
    public void a() {
        callbacks.onVideoEnd();
    }
}
