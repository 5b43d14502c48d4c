/*
 * Shows a consent form, passed to method a, in a full-screen translucent dialog that cannot be
 * cancelled. InterstitialAdManager.checkConsent builds this presenter with the manager and the
 * activity. On the main thread, the first show call registers lifecycle callbacks and the dismiss
 * listener with the form before showing the dialog. A repeated call, or an activity with no
 * window, builds an error with code 3, calls its a method and then runs reloadAdsAfterConsent.
 */
package ads.consent;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;

import g6.g0_2;
import g6.i_2;
import g6.y_2;

import q7.c_2;

/**
 * Shows the consent form in a dialog. On any failure it falls back to
 * ConsentFormDismissListener.reloadAdsAfterConsent.
 */
public final class ConsentFormPresenter implements c_2 {
    public final InterstitialAdManager state;
    public final Activity activity;

    public ConsentFormPresenter(InterstitialAdManager state, Activity activity) {
        this.state = state;
        this.activity = activity;
    }

    @Override
    public final void a(i_2 form) {
        Activity activity = this.activity;
        ConsentFormDismissListener dismissListener = new ConsentFormDismissListener(this.state, activity);
        Handler mainHandler = y_2.a;
        // Any other thread fails at once with an exception, before anything is registered on the
        // form.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Method must be call on main thread.");
        }
        g0_2 error;
        // compareAndSet succeeds only for the first caller, so a second call on the same form
        // skips every registration below.
        if (!form.h.compareAndSet(false, true)) {
            error = new g0_2(3, "ConsentForm#show can only be invoked once.");
        } else {
            g6.g_2 lifecycleCallbacks = new g6.g_2(activity, form);
            form.a.registerActivityLifecycleCallbacks(lifecycleCallbacks);
            form.k.set(lifecycleCallbacks);
            form.b.a = activity;
            // full-screen translucent dialog hosting the consent form
            Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
            dialog.setContentView(form.g);
            dialog.setCancelable(false);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout(-1, -1);
                window.setBackgroundDrawable(new ColorDrawable(0));
                // The dismiss listener is stored before dialog.show(), so it is already set when
                // the dialog first appears.
                form.j.set(dismissListener);
                dialog.show();
                form.f = dialog;
                form.g.a("UMP_messagePresented", "");
                return;
            }
            error = new g0_2(3, "Activity with null windows is passed in.");
        }
        error.a();
        dismissListener.reloadAdsAfterConsent();
    }
}
