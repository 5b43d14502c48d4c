package analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.internal.ads.et;
import com.google.android.gms.internal.measurement.a1_2;
import com.google.android.gms.internal.measurement.x0_2;
import com.google.firebase.analytics.FirebaseAnalytics;

import d8.c_2;

import f2.h_2;

import g5.a0_2;

import h8.k_2;

import w7.g_2;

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

    /**
     * Throws NullPointerException when the component lookup returns null, instead of dropping the
     * report.
     */
    public static void reportException(Exception exc) {
        g_2 app = g_2.b();
        app.a();
        c_2 crashlytics = (c_2) app.d.a(c_2.class);
        if (crashlytics == null) {
            throw new NullPointerException("FirebaseCrashlytics component is not present.");
        }
        k_2 controller = crashlytics.a.g;
        // The thread and time are captured here, on the caller, before the work is handed to the
        // worker.
        Thread thread = Thread.currentThread();
        long timestamp = System.currentTimeMillis();
        et task = new et(controller, timestamp, exc, thread);
        h_2 worker = controller.e_3;
        worker.y(new a0_2(worker, task, 6));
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

    public void setUserProperty(String str, String str2) {
        logEvent(str, str2);
    }

    public void logEvent(Bundle bundle, String str) {
        logEventWithParams(bundle, str);
    }

    public void logEvent(String str, String str2) {
        this.analytics.a.b(new x0_2(this.analytics.a, (String) null, str, (Object) str2, false));
    }

    public void logEventWithParams(Bundle bundle, String str) {
        this.analytics.a.b(new a1_2(this.analytics.a, (String) null, str, bundle, false));
    }
}
