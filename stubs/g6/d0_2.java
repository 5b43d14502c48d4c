package g6;

import android.content.Context;

/**
 * Stand-in (unserved UMP SDK): provides the one consent information object.
 */
public class d0_2 {
    private final h0_2 information;

    public d0_2(Context context) {
        information = new h0_2(context);
    }

    public Object b() {
        return information;
    }
}
