package g5;

import android.util.Log;

/**
 * Stand-in for the Mobile Ads SDK's logger (unserved): writes to the Android log.
 */
public class d0_2 {
    public static void e(String message) {
        Log.d("Ads", message);
    }

    public static void h(String message, Throwable error) {
        Log.w("Ads", message, error);
    }

    public static void k(String message, Throwable error) {
        Log.e("Ads", message, error);
    }

    public static void l(String message, Throwable error) {
        Log.w("Ads", message, error);
    }
}
