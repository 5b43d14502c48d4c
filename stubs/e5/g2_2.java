package e5;

import android.content.Context;

/**
 * Stand-in (unserved Mobile Ads SDK): initialisation run on another thread.
 */
public class g2_2 implements Runnable {
    private final i2_2 settings;
    private final Context context;

    public g2_2(i2_2 settings, Context context, int kind) {
        this.settings = settings;
        this.context = context;
    }

    @Override
    public void run() {
        settings.g(context);
    }
}
