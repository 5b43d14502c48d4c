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
    public final List<String> events = new ArrayList<>();
    public final List<Bundle> eventParams = new ArrayList<>();
    public final Map<String, Object> userProperties = new LinkedHashMap<>();

    public void b(Runnable work) {
        work.run();
    }
}
