package com.google.ads.mediation;

import android.app.Activity;
import android.content.Intent;

import ads.consent.InterstitialAdManager;
import flavor.AppFlavor;

/**
 * The app's banner listener, filed by the build under this name (kind 2): tells the main screen
 * that the banner loaded ("Publicidad.Banner.Cargado") or failed ("Publicidad.Banner.Error").
 */
public final class e_2 extends y4.c_2 {
    public final InterstitialAdManager manager;
    public final int kind;
    public final Activity activity;

    public e_2(InterstitialAdManager manager, int kind, Activity activity) {
        this.manager = manager;
        this.kind = kind;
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

    private void send(String action) {
        activity.sendBroadcast(new Intent(action).setPackage(activity.getPackageName())
                .putExtra("App_Flavor", AppFlavor.getFlavor()));
    }
}
