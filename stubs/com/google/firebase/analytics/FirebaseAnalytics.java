package com.google.firebase.analytics;

import android.content.Context;

import com.google.android.gms.internal.measurement.g1_2;

/**
 * Stand-in for Firebase Analytics, which is not served here. Its field a is the measurement
 * client that AnalyticsHelper hands its work to; events and user properties stay in memory
 * there, where a test may read them. Nothing leaves the device.
 */
public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    public final g1_2 a = new g1_2();

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }
}
