// Stand-in for the ads SDK's video controller.
package com.google.android.gms.b;

import android.os.RemoteException;

public interface jh {
    void a(jt callbacks) throws RemoteException;
}
