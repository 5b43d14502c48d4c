/*
 * Reacts to full-screen events of a loaded interstitial and writes the results into the
 * InterstitialAdManager, reached through the InterstitialLoadCallback that registered this
 * callback.
 */
package ads.consent;

import android.os.CountDownTimer;

import java.util.Calendar;

import analytics.AnalyticsHelper;

import h.e_2;

import v4.w_2;

public final class InterstitialFullScreenCallback extends e_2 {
    public final InterstitialLoadCallback loadCallback;

    public InterstitialFullScreenCallback(InterstitialLoadCallback loadCallback) {
        super(null);
        this.loadCallback = loadCallback;
    }

    @Override
    public final void h() {
        // Clearing the ad and loading lets the next loadInterstitial call proceed; shouldShowAd
        // measures its five minutes from the time stamped here.
        InterstitialAdManager manager = loadCallback.manager;
        manager.interstitialAd = null;
        manager.loading = false;
        manager.lastShownTime = Calendar.getInstance().getTimeInMillis();
        loadCallback.manager.dismissed = true;
    }

    @Override
    public final void i(w_2 error) {
        // A failure to show clears the same state as h, also cancels the timer, and then reports
        // the error text.
        InterstitialAdManager manager = loadCallback.manager;
        manager.interstitialAd = null;
        manager.loading = false;
        CountDownTimer timer = manager.timer;
        if (timer != null) {
            timer.cancel();
            manager.timer = null;
        }

        AnalyticsHelper.getInstance(loadCallback.activity);
        Exception ex = new Exception("onAdFailedToShowFullScreenContent -> " + error);
        AnalyticsHelper.reportException(ex);
    }

    /**
     * The ad showing counts toward shownCount and cancels the timer started when the ad loaded.
     */
    @Override
    public final void j() {
        InterstitialAdManager manager = loadCallback.manager;
        manager.shownCount++;
        CountDownTimer timer = manager.timer;
        if (timer != null) {
            timer.cancel();
            manager.timer = null;
        }
    }
}
