package com.google.android.gms.internal.measurement;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Firebase measurement client (unserved SDK internals): b runs the work it is
 * given at once; the events and user properties it records stay in memory.
 */
public class g1_2 {
    /** For the dead copy in SessionDispatcher: its log tag, listeners and remote service. */
    public String a = "FA";
    public final ArrayList e = new ArrayList();
    public Remote i;

    public interface Remote {
        void registerOnMeasurementEventListener(c1_2 listener) throws android.os.RemoteException;
    }

    public final List<String> events = new ArrayList<>();
    public final List<Bundle> eventParams = new ArrayList<>();
    public final Map<String, Object> userProperties = new LinkedHashMap<>();

    public void b(Runnable work) {
        work.run();
    }
}
