package g6;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for ConsentInformation (unserved UMP SDK). The status is kept in a preferences file
 * under "consent_status" (0 unknown, 1 not required, 2 required, 3 obtained); a() resets it; b
 * runs the update requests.
 */
public class h0_2 {
    public final Store a;
    public final z1.l_2 b = new z1.l_2();

    public h0_2(Context context) {
        a = new Store(context.getSharedPreferences("consent_stand_in", Context.MODE_PRIVATE));
    }

    public void a() {
        a.b.edit().remove("consent_status").apply();
    }

    public static class Store {
        public final SharedPreferences b;

        Store(SharedPreferences preferences) {
            b = preferences;
        }
    }
}
