/*
 * Wraps Firebase Analytics in one shared instance and forwards user properties, events and caught
 * exceptions to Firebase Analytics and Crashlytics. getInstance builds that instance on its first
 * call and returns the same object afterwards, so any later context is ignored; reportException
 * needs no instance.
 */
package analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class AnalyticsHelper {
    public static AnalyticsHelper instance;
    public final FirebaseAnalytics analytics;
    public boolean userPropertiesSent;

    public AnalyticsHelper(Context context) {
        this.analytics = FirebaseAnalytics.getInstance(context);
    }

    public static AnalyticsHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AnalyticsHelper(context);
        }
        return instance;
    }

    public static void reportException(Exception exc) {
        FirebaseCrashlytics.getInstance().recordException(exc);
    }

    public void setUserProperty(String name, String value) {
        this.analytics.setUserProperty(name, value);
    }

    /**
     * Takes the parameters before the name, the reverse of the Firebase call it forwards to.
     */
    public void logEvent(Bundle params, String name) {
        this.analytics.logEvent(name, params);
    }
}
