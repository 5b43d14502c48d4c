package com.google.android.gms.internal.measurement;

import android.os.Bundle;

/**
 * Stand-in for the measurement SDK's log-event work item: records the event and its parameters.
 */
public class a1_2 implements Runnable {
    private final g1_2 client;
    private final String name;
    private final Bundle params;

    public a1_2(g1_2 client, String origin, String name, Bundle params, boolean fromApp) {
        this.client = client;
        this.name = name;
        this.params = params;
    }

    @Override
    public void run() {
        client.events.add(name);
        client.eventParams.add(params);
    }
}
