package analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class AnalyticsHelper {
    public static AnalyticsHelper instance;
    public final FirebaseAnalytics analytics;
    public boolean enabled;

    public AnalyticsHelper(Context context) {
        this.analytics = FirebaseAnalytics.getInstance(context);
    }

    /**
     * The first call's context creates the single instance; later calls ignore their argument and
     * return that instance.
     */
    public static AnalyticsHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AnalyticsHelper(context);
        }
        return instance;
    }

    public static void reportException(Exception exc) {
        FirebaseCrashlytics.getInstance().recordException(exc);
    }

    public static void recordException(Exception exc) {
        reportException(exc);
    }

    public static void logException(Exception exc) {
        reportException(exc);
    }

    public static void reportError(Exception exc) {
        reportException(exc);
    }

    public static void reportarExcepcion(Exception exc) {
        reportException(exc);
    }

    public void logEvent(String str, String str2) {
        this.analytics.setUserProperty(str, str2);
    }

    public void setUserProperty(String str, String str2) {
        logEvent(str, str2);
    }

    public void logEventWithParams(Bundle bundle, String str) {
        this.analytics.logEvent(str, bundle);
    }

    public void logEvent(Bundle bundle, String str) {
        logEventWithParams(bundle, str);
    }
}
