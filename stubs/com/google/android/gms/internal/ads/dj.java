package com.google.android.gms.internal.ads;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

/**
 * Stand-in for a loaded interstitial ad (unserved Mobile Ads SDK): show puts up a placeholder
 * that says "Anuncio", tells the full-screen callback it showed, and, once it is closed, that it
 * was dismissed. Nothing is fetched.
 */
public class dj extends h5.a_2 {
    public final e5.i0_2 c = new e5.i0_2();

    @Override
    public void b(Activity activity) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView text = new TextView(activity);
        text.setText("Anuncio");
        text.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(text);
        dialog.setOnDismissListener(d -> {
            if (c.callback != null) c.callback.callback.h();
        });
        dialog.show();
        if (c.callback != null) c.callback.callback.j();
    }
}
