package com.google.android.gms.internal.measurement;

import java.util.ArrayList;

/**
 * Stand-in for the Firebase measurement client (unserved SDK internals), for the dead copy in
 * SessionDispatcher: b runs the work it is given at once.
 */
public class g1_2 {
    /** Its log tag, listeners and remote service. */
    public String a = "FA";
    public final ArrayList e = new ArrayList();
    public Remote i;

    public interface Remote {
        void registerOnMeasurementEventListener(c1_2 listener) throws android.os.RemoteException;
    }

    public void b(Runnable work) {
        work.run();
    }
}
