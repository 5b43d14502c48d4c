package h5;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for InterstitialAd (unserved Mobile Ads SDK): a load answers on the main thread with a
 * placeholder ad, or with an error when no ad unit is given.
 */
public abstract class a_2 {
    public static final java.util.List<String> requested = new java.util.ArrayList<>();

    public static void a(Activity activity, String adUnitId, y4.e_2 request, b_2 callback) {
        // Records each ad unit ID for tests; the SDK keeps no such list.
        requested.add(adUnitId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId.isEmpty()) callback.v(new y4.j_2("Sin bloque de anuncios"));
            else callback.w(new com.google.android.gms.internal.ads.dj());
        });
    }

    public abstract void b(Activity activity);
}
