package y4;

import android.content.Context;

/**
 * Stand-in for AdView (unserved Mobile Ads SDK).
 */
public class g_2 extends i_2 {
    public g_2(Context context) {
        super(context);
    }
}
