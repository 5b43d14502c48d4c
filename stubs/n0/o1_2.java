package n0;

import android.app.Activity;

/**
 * Stand-in for the UMP SDK's consent update request (unserved): it succeeds at once with consent
 * not required (status 1), then hands the success listener a consent form that closes as soon as
 * it is presented, since nothing needs asking. Nothing is fetched.
 */
public class o1_2 implements Runnable {
    private final z1.l_2 holder;
    private final Activity activity;
    private final q7.c_2 onSuccess;
    private final q7.b_2 onFailure;

    /**
     * The parameters are ignored and onFailure never runs, unlike UMP, which sends them and
     * reports failures.
     */
    public o1_2(z1.l_2 holder, Activity activity, q7.a_2 parameters, q7.c_2 onSuccess, q7.b_2 onFailure) {
        this.holder = holder;
        this.activity = activity;
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
    }

    @Override
    public void run() {
        g6.h0_2 information = (g6.h0_2) g6.c_2.b(activity).m.b();
        information.a.b.edit().putInt("consent_status", 1).apply();
        onSuccess.a(new g6.i_2(activity));
    }
}
