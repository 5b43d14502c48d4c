package e5;

import android.content.Context;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;

/**
 * Stand-in for the Mobile Ads initialisation singleton (unserved SDK). Initialisation completes at
 * once, on the calling thread, and then tells every waiting listener. Nothing is fetched.
 */
public class i2_2 {
    private static final i2_2 INSTANCE = new i2_2();

    public final Object a = new Object();
    public boolean b;
    public boolean c;
    public final Object d = new Object();
    public final ArrayList e = new ArrayList();
    public Object f;
    public Object h = new y4.n_2();

    public static i2_2 e() {
        return INSTANCE;
    }

    public void c(Context context) {
        if (f == null) f = new b1_2();
    }

    public void d() {
    }

    /**
     * Completes initialisation and tells the listeners.
     */
    public void g(Context context) {
        ArrayList listeners;
        synchronized (a) {
            b = false;
            c = true;
            listeners = new ArrayList(e);
            e.clear();
        }
        for (Object listener : listeners) {
            ((OnInitializationCompleteListener) listener).a();
        }
    }
}
