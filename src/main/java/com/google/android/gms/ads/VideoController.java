/*
 * Holds a jh controller and a lifecycle callbacks object under one lock, and hands the callbacks
 * to the controller once both are present, whichever of the two is set first.
 */
package com.google.android.gms.ads;

import android.os.RemoteException;

import com.google.android.gms.b.jh;
import com.google.android.gms.b.jt;
import com.google.android.gms.b.qm;
import com.google.android.gms.b.ul;
import com.google.android.gms.common.internal.c;

@qm
public final class VideoController {
    /**
     * Guards both controller and callbacks, so the setter and a(jh) running on different threads
     * see a consistent pair.
     */
    private final Object lock = new Object();
    private jh controller;
    private VideoController.VideoLifecycleCallbacks callbacks;

    public jh a() {
        synchronized (this.lock) {
            return this.controller;
        }
    }

    public void setVideoLifecycleCallbacks(VideoController.VideoLifecycleCallbacks callbacks) {
        c.a(callbacks, "VideoLifecycleCallbacks may not be null.");
        synchronized (this.lock) {
            this.callbacks = callbacks;
            // The callbacks stay stored even without a controller, so a later a(jh) can forward
            // them.
            if (this.controller == null) {
                return;
            }
            try {
                this.controller.a(new jt(callbacks));
            } catch (RemoteException e) {
                ul.b("Unable to call setVideoLifecycleCallbacks on video controller.", e);
            }
        }
    }

    public void a(jh controller) {
        synchronized (this.lock) {
            this.controller = controller;
            if (this.callbacks != null) {
                // Re-enters the same lock, which Java monitors allow on one thread; this is
                // skipped when no callbacks were ever set.
                setVideoLifecycleCallbacks(this.callbacks);
            }
        }
    }

    public static abstract class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }
}
