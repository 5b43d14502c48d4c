/*
 * Extends TextView, where the SDK's BaseAdView is a ViewGroup.
 */
package y4;

import android.content.Context;
import android.widget.TextView;

/**
 * Stand-in for BaseAdView (unserved Mobile Ads SDK): a banner that, asked to load, shows the
 * placeholder text "Publicidad" at its ad size and tells its listener it loaded (or failed, with no
 * ad unit), on a later turn of the main loop. Nothing is fetched.
 */
public class i_2 extends TextView {
    public String adUnitId = "";
    public f_2 adSize;
    public c_2 listener;
    public boolean paused;

    public i_2(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(f_2 adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(c_2 listener) {
        this.listener = listener;
    }

    public void b(e_2 request) {
        // A real banner answers once its ad arrives: on a later turn of the main loop.
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            // An unset ad unit reports a failure here; the SDK's loadAd throws
            // IllegalStateException instead.
            if (adUnitId.isEmpty()) {
                if (listener != null) listener.onAdFailedToLoad(new j_2("Sin bloque de anuncios"));
                return;
            }
            setText("Publicidad");
            setGravity(android.view.Gravity.CENTER);
            setMinHeight(Math.round((adSize != null ? adSize.height : 50) * getResources().getDisplayMetrics().density));
            if (listener != null) listener.onAdLoaded();
        });
    }

    public void a() {
        listener = null;
    }

    public void c() {
        paused = true;
    }

    public void d() {
        paused = false;
    }
}
