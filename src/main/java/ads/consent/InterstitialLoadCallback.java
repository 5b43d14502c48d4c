/*
 * Receives the outcome of an interstitial request made by loadInterstitial. On failure it clears
 * the manager's ad and loading flag and reports the error. On success it stores the ad, starts an
 * AdCountDownTimer kept in manager.timer, and attaches an InterstitialFullScreenCallback so later
 * show events update the same manager.
 */
package ads.consent;

import android.app.Activity;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.dj;

import analytics.AnalyticsHelper;

import e5.i0_2;
import e5.r_2;

import g5.d0_2;

import h5.b_2;

import timers.AdCountDownTimer;

import y4.j_2;

public final class InterstitialLoadCallback extends b_2 {
    public final InterstitialAdManager manager;
    public final Activity activity;

    public InterstitialLoadCallback(InterstitialAdManager manager, Activity activity) {
        super();
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public final void v(j_2 error) {
        manager.interstitialAd = null;
        manager.loading = false;
        AnalyticsHelper.getInstance(this.activity);
        Exception ex = new Exception("Interstitial -> onAdFailedToLoad -> " + error);
        AnalyticsHelper.reportException(ex);
    }

    @Override
    public final void w(Object loaded) {
        h5.a_2 ad = (h5.a_2) loaded;
        manager.interstitialAd = ad;
        // The timer is stored so that loadInterstitial and the full-screen callbacks can cancel
        // it.
        manager.timer = new AdCountDownTimer(manager, 3000000L, 60000L, this.activity).start();
        h5.a_2 currentAd = manager.interstitialAd;
        InterstitialFullScreenCallback fullScreenCallback = new InterstitialFullScreenCallback(this);
        dj adImpl = (dj) currentAd;
        try {
            i0_2 remote = adImpl.c;
            // Without a remote object, no full-screen callback is attached. A RemoteException is
            // logged and not rethrown, and the ad stays stored either way.
            if (remote != null) {
                remote.q2(new r_2(fullScreenCallback));
            }
        } catch (RemoteException e) {
            d0_2.l("#007 Could not call remote method.", e);
        }
    }
}
