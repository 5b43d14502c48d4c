/*
 * Keeps app-wide ad state in one shared instance and drives consent checks, banner loading, and
 * interstitial loading and display. checkConsent sends a consent update to ConsentFormPresenter
 * and ConsentUpdateFailureListener. loadInterstitial requests an ad whose result reaches
 * InterstitialLoadCallback, which then attaches InterstitialFullScreenCallback. Those callbacks
 * write back into the public fields here, and showInterstitial reads them together with
 * shouldShowAd. Nothing loads or shows until adsInitialized is Boolean.TRUE; null counts as not
 * initialized.
 */
package ads.consent;

import android.app.Activity;
import android.os.CountDownTimer;

import analytics.AnalyticsHelper;

import flavor.AppFlavor;

import g6.d0_2;
import g6.h0_2;

import java.util.Calendar;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import brivorio.miradio.activities.ActivityPrincipal;
import brivorio.miradiomx.R;

import n0.o1_2;

import y4.i_2;

import z1.l_2;

public final class InterstitialAdManager {
    public h5.a_2 interstitialAd;
    /**
     * Reset to 0 by showInterstitial; shouldShowAd lets an ad through once it reaches 5.
     */
    public int playsSinceAd = 0;

    public h0_2 consentInformation;
    public y4.g_2 bannerView;
    public Boolean adsInitialized;
    /**
     * Set by InterstitialLoadCallback when an ad loads. loadInterstitial and the full-screen
     * callbacks cancel and clear it when a new request starts or when an ad shows or fails to
     * show.
     */
    public CountDownTimer timer;
    public int requestedCount;
    public int shownCount;
    /**
     * Milliseconds since the epoch, stamped by InterstitialFullScreenCallback.h; 0 until then.
     */
    public long lastShownTime;
    public boolean updating = false;
    public boolean adShown;
    public boolean dismissed;
    public boolean enabled = true;
    /**
     * Blocks overlapping interstitial requests. loadInterstitial sets it, and it is cleared on
     * load failure, on show failure or in InterstitialFullScreenCallback.h, so it stays true while
     * a loaded ad waits to be shown.
     */
    public boolean loading;

    public boolean consentInProgress = false;
    public boolean formLoaded;
    /**
     * When true, checkConsent does nothing unless reload is set; a check that goes ahead resets it
     * to false.
     */
    public boolean needsReload = false;

    /**
     * Creates the instance on first use and returns the same object afterwards.
     */
    public static InterstitialAdManager getInstance() {
        if (instance == null) {
            instance = new InterstitialAdManager();
        }
        return instance;
    }

    /**
     * True once at least five minutes have passed since lastShownTime, or when playsSinceAd is 5 or
     * more. Example: shown at 10:00, a check at 10:04 gives 4 and depends on playsSinceAd, while one
     * at 10:05 gives 5 and passes. While lastShownTime is still 0, the elapsed time is huge, so
     * the check passes.
     */
    public final boolean shouldShowAd() {
        Calendar calendar = Calendar.getInstance();
        long now = calendar.getTimeInMillis();
        // If the clock has moved back past lastShownTime, the difference is negative, which counts
        // as under five minutes.
        long elapsedMinutes = TimeUnit.MILLISECONDS.toMinutes(now - lastShownTime);
        return !(elapsedMinutes < 5L) ? true : playsSinceAd >= 5L;
    }

    /**
     * Does nothing until bannerView is set. formLoaded is cleared before each new request.
     */
    public final void loadBanner() {
        i_2 consentInfo = bannerView;
        if (consentInfo != null) {
            formLoaded = false;
            i2.f_2 builder = new i2.f_2(18);
            y4.e_2 request = new y4.e_2(builder);
            consentInfo.b(request);
        }
    }

    /**
     * Starts one interstitial request. It returns early when ads are not initialized, or when a
     * request or an unshown loaded ad is still pending, because loading is still true.
     */
    public final void loadInterstitial(Activity activity) {
        if (!Boolean.TRUE.equals(adsInitialized)) return;
        if (loading) return;

        // A countdown left from the previous ad is stopped so it does not run alongside the new
        // request.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        adShown = false;
        interstitialAd = null;
        loading = true;
        ++requestedCount;

        i2.f_2 builder = new i2.f_2(18);
        y4.e_2 adRequest = new y4.e_2(builder);
        // pick the interstitial ad unit for the app flavor
        String flavor = AppFlavor.getFlavor();
        int flavorIndex;
        switch (flavor) {
            case "miRadio_AR":
                flavorIndex = 0;
                break;
            case "miRadio_BR":
                flavorIndex = 1;
                break;
            case "miRadio_CL":
                flavorIndex = 2;
                break;
            case "miRadio_CO":
                flavorIndex = 3;
                break;
            case "miRadio_DE":
                flavorIndex = 4;
                break;
            case "miRadio_ES":
                flavorIndex = 5;
                break;
            case "miRadio_IE":
                flavorIndex = 6;
                break;
            case "miRadio_IT":
                flavorIndex = 7;
                break;
            case "miRadio_MX":
                flavorIndex = 8;
                break;
            case "miRadio_PE":
                flavorIndex = 9;
                break;
            case "miRadio_PT":
                flavorIndex = 10;
                break;
            case "miRadio_UK":
                flavorIndex = 11;
                break;
            default:
                flavorIndex = -1;
        }

        String stringResId;
        switch (flavorIndex) {
            case 0:
                stringResId = activity.getResources().getString(R.string.id_interstitial_AR);
                break;
            case 1:
                stringResId = activity.getResources().getString(R.string.id_interstitial_BR);
                break;
            case 2:
                stringResId = activity.getResources().getString(R.string.id_interstitial_CL);
                break;
            case 3:
                stringResId = activity.getResources().getString(R.string.id_interstitial_CO);
                break;
            case 4:
                stringResId = activity.getResources().getString(R.string.id_interstitial_DE);
                break;
            case 5:
                stringResId = activity.getResources().getString(R.string.id_interstitial_ES);
                break;
            case 6:
                stringResId = activity.getResources().getString(R.string.id_interstitial_IE);
                break;
            case 7:
                stringResId = activity.getResources().getString(R.string.id_interstitial_IT);
                break;
            case 8:
                stringResId = activity.getResources().getString(R.string.id_interstitial_MX);
                break;
            case 9:
                stringResId = activity.getResources().getString(R.string.id_interstitial_PE);
                break;
            case 10:
                stringResId = activity.getResources().getString(R.string.id_interstitial_PT);
                break;
            case 11:
                stringResId = activity.getResources().getString(R.string.id_interstitial_UK);
                break;
            default:
                stringResId = "";
                break;
        }

        h5.a_2.a(activity, stringResId, adRequest, new InterstitialLoadCallback(this, activity));
    }

    public final void checkConsent(Activity activity, boolean reload) {
        try {
            // Net effect: a pending needsReload blocks the check unless reload is true, and a
            // check already in progress blocks any new one. Example: needsReload true with reload
            // false does nothing; needsReload true with reload true goes ahead and clears
            // needsReload.
            if (!needsReload || reload || consentInProgress) {
                if (Boolean.TRUE.equals(adsInitialized)) {
                    if (!consentInProgress) {
                        consentInProgress = true;
                        needsReload = false;
                        // consentInProgress is set before the request. ConsentUpdateFailureListener or
                        // ConsentFormDismissListener clear it.
                        h0_2 form = consentInformation = (h0_2) ((d0_2) g6.c_2.b(activity).m).b();
                        // Only a reload calls form.a() before the new request.
                        if (reload) {
                            form.a();
                        }

                        q7.a_2 params = new q7.a_2();
                        params.a = false;
                        h0_2 myForm = consentInformation;
                        q7.a_2 requestParams = new q7.a_2(params);
                        ConsentFormPresenter presenter = new ConsentFormPresenter(this, activity);
                        ConsentUpdateFailureListener failureListener = new ConsentUpdateFailureListener(this);
                        l_2 executorHolder = myForm.b;
                        ((Executor) executorHolder.J).execute(new o1_2(executorHolder, activity, requestParams, presenter, failureListener));
                    }
                }
            }
        } catch (Exception e) {
            // An exception while starting the check is reported with its message and does not
            // reach the caller.
            AnalyticsHelper.getInstance(activity);
            Exception ex = new Exception("Error comprobando consentimiento GDPR. Detalles: " + e.getMessage());
            AnalyticsHelper.reportException(ex);
        }
    }

    /**
     * Shows the loaded interstitial only when ads are initialized, shouldShowAd allows it and the
     * ad has not been shown yet; otherwise it does nothing.
     */
    public final void showInterstitial(ActivityPrincipal activity) {
        if (Boolean.TRUE.equals(adsInitialized) && shouldShowAd()) {
            h5.a_2 ad = interstitialAd;
            // adShown stops the same ad from being shown twice. playsSinceAd goes back to 0 on each
            // show.
            if (ad != null && !adShown) {
                adShown = true;
                playsSinceAd = 0;
                ad.b(activity);
            }
        }
    }

    /**
     * Written only by getInstance.
     */
    public static InterstitialAdManager instance;
}
