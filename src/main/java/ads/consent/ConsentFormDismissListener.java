/*
 * Runs when the consent form closes. It clears the manager's busy flags and, unless the stored
 * consent status is 2, throws away the current interstitial state and loads new ads. It writes the
 * same InterstitialAdManager flags that the other consent listeners write.
 */
package ads.consent;

import android.app.Activity;
import android.os.CountDownTimer;

public final class ConsentFormDismissListener implements q7.d_2 {
    public final InterstitialAdManager state;
    public final Activity activity;

    public ConsentFormDismissListener(InterstitialAdManager state, Activity activity) {
        this.state = state;
        this.activity = activity;
    }

    /**
     * Clears the busy flags. Unless stored consent_status is 2, it also drops the loaded ad and
     * its timer and loads again.
     */
    public final void reloadAdsAfterConsent() {
        InterstitialAdManager manager = state;
        manager.consentInProgress = false;
        manager.updating = false;
        // reload ads unless the stored consent status is 2
        if (manager.consentInformation.a.b.getInt("consent_status", 0) != 2) {
            // Until this is cleared, checkConsent does nothing unless it is called with reload
            // true.
            manager.needsReload = true;
            // The countdown is cancelled and cleared before the ad is dropped, so no running timer
            // outlives the ad it belonged to.
            CountDownTimer timer = manager.timer;
            if (timer != null) {
                timer.cancel();
                manager.timer = null;
            }

            manager.adShown = false;
            manager.loading = false;
            manager.interstitialAd = null;
            manager.loadInterstitial(activity);
            manager.loadBanner();
        }
    }

    /**
     * The consent form was closed.
     */
    @Override
    public final void a(e9.d_2 error) {
        // The error argument is ignored, so a dismissal with or without an error reloads in the
        // same way.
        reloadAdsAfterConsent();
    }
}
