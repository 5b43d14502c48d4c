package com.google.android.gms.internal.ads;

/**
 * Stand-in for the Crashlytics non-fatal writer task (unserved): records the exception with the
 * controller.
 */
public class et implements Runnable {
    private final h8.k_2 controller;
    private final Throwable error;

    public et(h8.k_2 controller, long timestamp, Throwable error, Thread thread) {
        this.controller = controller;
        this.error = error;
    }

    @Override
    public void run() {
        controller.recorded.add(error);
    }
}
