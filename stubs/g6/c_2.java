package g6;

import android.content.Context;

/**
 * Stand-in for the UMP SDK's component holder (unserved): m provides the consent information.
 */
public class c_2 {
    public static c_2 instance;

    public final d0_2 m;

    private c_2(Context context) {
        m = new d0_2(context.getApplicationContext());
    }

    public static synchronized c_2 b(Context context) {
        if (instance == null) instance = new c_2(context);
        return instance;
    }
}
