package com.google.android.gms.ads;

import android.os.RemoteException;

import com.google.android.gms.b.jh;
import com.google.android.gms.b.jt;
import com.google.android.gms.b.qm;
import com.google.android.gms.b.ul;
import com.google.android.gms.common.internal.c;

@qm
public final class h {
    /**
     * Lock guarding both the controller and the callbacks.
     */
    private final Object a = new Object();
    private jh b;
    private h.a_2 c_3;

    public jh a() {
        synchronized (this.a) {
            return this.b;
        }
    }

    /**
     * Callbacks are kept even while no controller exists, so a controller attached later still
     * gets them. Remote failures are only logged.
     */
    public void a(h.a_2 callbacks) {
        c.a(callbacks, "VideoLifecycleCallbacks may not be null.");
        synchronized (this.a) {
            this.c_3 = callbacks;
            if (this.b == null) {
                return;
            }
            try {
                this.b.a(new jt(callbacks));
            } catch (RemoteException e) {
                ul.b("Unable to call setVideoLifecycleCallbacks on video controller.", e);
            }
        }
    }

    /**
     * Re-sends the stored callbacks to the new controller. The nested call takes the same monitor
     * again, which Java allows.
     */
    public void a(jh controller) {
        synchronized (this.a) {
            this.b = controller;
            if (this.c_3 != null) {
                a(this.c_3);
            }
        }
    }

    /**
     * The default callback does nothing, so subclasses override only what they need.
     */
    public static abstract class a_2 {
        public void a() {
        }
    }
}
