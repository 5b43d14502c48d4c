/*
 * A countdown whose ticks do nothing. When it finishes, it clears the manager's timer, ad and
 * loading flag and asks the manager for a new interstitial.
 */
package timers;

import android.app.Activity;
import android.os.CountDownTimer;

import ads.consent.InterstitialAdManager;

/**
 * The life of a loaded interstitial (50 minutes): when it runs out the ad is dropped and a new
 * one is loaded.
 */
public final class AdCountDownTimer extends CountDownTimer {
    public final InterstitialAdManager manager;
    public final Activity activity;

    public AdCountDownTimer(InterstitialAdManager manager, long millisInFuture, long countDownInterval, Activity activity) {
        super(millisInFuture, countDownInterval);
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // The three fields are reset before loadInterstitial runs, so that call sees no ad, no
        // timer and no load in progress.
        manager.timer = null;
        manager.interstitialAd = null;
        manager.loading = false;
        manager.loadInterstitial(activity);
    }
}
