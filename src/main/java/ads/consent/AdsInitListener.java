/*
 * Runs once the Mobile Ads SDK reports that it has finished initialising. It first mutes app audio
 * for ads through the SDK singleton. It then marks the shared InterstitialAdManager as initialised
 * and starts, in order, the interstitial load, the banner load and a consent check. Both fields
 * are set once at construction, and a() only forwards to onAdsReady.
 */
package ads.consent;

import android.app.Activity;
import android.os.RemoteException;

import e5.b1_2;
import e5.i2_2;

import g5.d0_2;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import lb.s_2;

public final class AdsInitListener implements OnInitializationCompleteListener {
    public final InterstitialAdManager state;
    public final Activity activity;

    public AdsInitListener(InterstitialAdManager state, Activity activity) {
        this.state = state;
        this.activity = activity;
    }

    public final void onAdsReady() {
        InterstitialAdManager manager = this.state;
        Activity activity = this.activity;
        i2_2 mobileAds = i2_2.e();
        // The lock covers both the check and the mute call, so both see the same mobileAds.f.
        synchronized (mobileAds.d) {
            s_2.v("MobileAds.initialize() must be called prior to setting app muted state.", mobileAds.f != null);
            try {
                ((b1_2) mobileAds.f).M3(true);
            } catch (RemoteException e) {
                // A failure to mute is only logged, and the consent steps below still run.
                d0_2.h("Unable to set app mute state.", e);
            }
        }

        // This must come first, because loadInterstitial returns at once unless adsInitialized is
        // TRUE.
        manager.adsInitialized = Boolean.TRUE;
        manager.loadInterstitial(activity);
        manager.loadBanner();
        manager.checkConsent(activity, false);
    }

    /**
     * The Mobile Ads SDK has finished initialising.
     */
    @Override
    public final void a() {
        // The SDK calls a() with no arguments, so all the work lives in onAdsReady, which can also
        // be called directly.
        onAdsReady();
    }
}
