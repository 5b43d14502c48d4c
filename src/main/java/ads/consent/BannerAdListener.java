/*
 * Passes a banner ad's load result on to the app's own screens as a broadcast kept inside this
 * package and tagged with the current flavor, so receivers can ignore other flavors.
 */
package ads.consent;

import android.app.Activity;
import android.content.Intent;

import flavor.AppFlavor;

/**
 * The banner's listener: tells the main screen that the banner loaded
 * ("Publicidad.Banner.Cargado") or failed ("Publicidad.Banner.Error").
 */
public final class BannerAdListener extends y4.c_2 {
    public final Activity activity;

    public BannerAdListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        send("Publicidad.Banner.Cargado");
    }

    @Override
    public void onAdFailedToLoad(y4.j_2 error) {
        send("Publicidad.Banner.Error");
    }

    /**
     * Both outcomes share this path and differ only in the action string; the error object is not
     * passed on.
     */
    private void send(String action) {
        activity.sendBroadcast(new Intent(action).setPackage(activity.getPackageName())
                .putExtra("App_Flavor", AppFlavor.getFlavor()));
    }
}
