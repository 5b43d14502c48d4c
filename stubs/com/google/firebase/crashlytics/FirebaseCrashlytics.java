package com.google.firebase.crashlytics;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Firebase Crashlytics, which is not served here: the non-fatal reports it is given
 * stay in memory, where a test may read them. Nothing leaves the device.
 */
public final class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public final List<Throwable> recorded = new ArrayList<>();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    /**
     * Null is stored too; Crashlytics ignores a null throwable.
     */
    public void recordException(Throwable throwable) {
        recorded.add(throwable);
    }
}
