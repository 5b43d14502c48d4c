package com.google.android.gms.internal.measurement;

/**
 * Stand-in for the measurement SDK's set-user-property work item: records the property.
 */
public class x0_2 implements Runnable {
    private final g1_2 client;
    private final String name;
    private final Object value;

    public x0_2(g1_2 client, String origin, String name, Object value, boolean fromApp) {
        this.client = client;
        this.name = name;
        this.value = value;
    }

    @Override
    public void run() {
        client.userProperties.put(name, value);
    }
}
