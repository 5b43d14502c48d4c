/*
 * Reacts to player and app broadcasts by updating ActivityPrincipal, with one receiver instance
 * per kind of event. Every branch first reads the "App_Flavor" extra and does nothing unless it
 * equals AppFlavor.getFlavor(), so a broadcast without that extra or with a different flavor is
 * ignored. The branches refresh player state and toolbar icons, show or load interstitial ads,
 * hide the consent button, play or select a station taken from the "Extra" extra, toggle the ad
 * container, reload the track logo, report list updates and refresh the favorite icon. They read
 * and write public fields of the activity directly.
 */
package app.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import json.StationJson;
import ads.consent.InterstitialAdManager;
import app.favorites.FavoritesManager;
import model.Station;
import flavor.AppFlavor;
import toast.ToastUtils;

import brivorio.miradio.activities.ActivityPrincipal;
import brivorio.miradiomx.R;

/**
 * The kind passed in at construction chooses which one branch of onReceive runs for every
 * broadcast this instance receives.
 */
public final class PlayerBroadcastReceiver extends BroadcastReceiver {

    public final int kind; public final ActivityPrincipal activity;

    public PlayerBroadcastReceiver(ActivityPrincipal activity, int kind) {
        // Asignar a las variables
        this.kind = kind; this.activity = activity;
    }

    @Override public final void onReceive(Context context, Intent intent) {
        // Obtener valores
        int kind = this.kind;
        ActivityPrincipal activity = this.activity;
        // Proceder según el identificador
        switch(kind) {
            // The flavor check here, and the same check repeated in the branches below, also
            // covers a null intent.
            case 0:
                String flavor = null;
                if(intent != null && intent.hasExtra("App_Flavor")) { flavor = intent.getStringExtra("App_Flavor"); }
                if(flavor != null && flavor.equals(AppFlavor.getFlavor())) {
                    activity.refreshPlayerState();
                } break;
            case 1:
                flavor = null;
                if(intent != null && intent.hasExtra("App_Flavor")) { flavor = intent.getStringExtra("App_Flavor"); }
                // The toolbar icons are updated only when the alarm icon view already exists.
                if(flavor != null && flavor.equals(AppFlavor.getFlavor()) && activity.iconDespertador != null) {
                    activity.updateToolbarIcons(Boolean.FALSE, null);
                } break;
            case 2:
                flavor = null;
                if(intent != null && intent.hasExtra("App_Flavor")) { flavor = intent.getStringExtra("App_Flavor"); }
                // The ad is shown only when the activity is in the foreground and the player is
                // playing. The next interstitial is loaded in either case once shouldShowAd is
                // true.
                if(flavor != null && flavor.equals(AppFlavor.getFlavor()) && InterstitialAdManager.getInstance().shouldShowAd()) {
                    if(activity.isResumed) {
                        if(activity.boundService != null && activity.boundService.playerState.equals("Reproductor.Estado.Reproduciendo")) {
                            InterstitialAdManager.getInstance().showInterstitial(activity);
                        }
                    }
                    InterstitialAdManager.getInstance().loadInterstitial(activity);
                } break;
            case 3:
                flavor = null;
                if(intent != null && intent.hasExtra("App_Flavor")) { flavor = intent.getStringExtra("App_Flavor"); }
                if(flavor != null && flavor.equals(AppFlavor.getFlavor())) {
                    // Unlike kind 2, this shows the ad whenever the activity is resumed, without
                    // checking player state or shouldShowAd.
                    if(activity.isResumed) { InterstitialAdManager.getInstance().showInterstitial(activity); }
                } break;
            case 4:
                flavor = null;
                if(intent != null && intent.hasExtra("App_Flavor")) { flavor = intent.getStringExtra("App_Flavor"); }
                if(flavor != null && flavor.equals(AppFlavor.getFlavor())) {
                    if(activity.botonMenuFormularioConsentimiento != null) {
                        activity.botonMenuFormularioConsentimiento.setVisibility(View.GONE);
                    }
                } break;
            case 5:
                flavor = null;
                if(intent != null && intent.hasExtra("App_Flavor")) { flavor = intent.getStringExtra("App_Flavor"); }
                // "Extra" holds a station serialized as JSON. If deserialize returns null, or no
                // service is bound, the request is dropped.
                if(flavor != null && flavor.equals(AppFlavor.getFlavor()) && intent.hasExtra("Extra")) {
                    String jsonSerie = intent.getStringExtra("Extra");
                    StationJson jsonHelper = new StationJson();
                    Station requestedStation = (Station) jsonHelper.deserialize(jsonSerie);
                    if(requestedStation != null) {
                        if(activity.boundService != null) { activity.boundService.playStation(requestedStation); }
                    }
                } break;
            case 6:
                flavor = null;
                if(intent != null && intent.hasExtra("App_Flavor")) { flavor = intent.getStringExtra("App_Flavor"); }
                if(flavor != null && flavor.equals(AppFlavor.getFlavor())) {
                    // The station id is passed on unchecked and may be null if the broadcast has
                    // no "Extra".
                    String id = intent.getStringExtra("Extra");
                    activity.selectStation(id);
                } break;
            case 7:
                flavor = null;
                if(intent != null && intent.hasExtra("App_Flavor")) { flavor = intent.getStringExtra("App_Flavor"); }
                if(flavor != null && flavor.equals(AppFlavor.getFlavor())) {
                    // Work is done only when the ad container was not already visible.
                    if(activity.contenedorPublicidad.getVisibility() != View.VISIBLE) {
                        activity.contenedorPublicidad.setVisibility(View.VISIBLE);
                        // restoreInitialPage runs only if the current page, the last visible
                        // favorites index and the player state all still match the values saved in
                        // pageState and lastPlayerState. With no bound service the state compared
                        // is "Reproductor.Estado.Inicial".
                        if (activity.pageState[0] == activity.pager.getCurrentItem()
                                && activity.pageState[1] == FavoritesManager.getInstance().getLastVisibleIndex(activity.pager.getCurrentItem())
                                && activity.lastPlayerState.equals(activity.boundService != null ? activity.boundService.playerState : "Reproductor.Estado.Inicial")) {
                            activity.restoreInitialPage();
                        }
                    }
                } break;
            case 8:
                flavor = null;
                if(intent != null && intent.hasExtra("App_Flavor")) { flavor = intent.getStringExtra("App_Flavor"); }
                if(flavor != null && flavor.equals(AppFlavor.getFlavor())) {
                    if(activity.contenedorPublicidad.getVisibility() != View.GONE) { activity.contenedorPublicidad.setVisibility(View.GONE); }
                } break;
            case 9:
                flavor = null;
                if(intent != null && intent.hasExtra("App_Flavor")) { flavor = intent.getStringExtra("App_Flavor"); }
                if(flavor != null && flavor.equals(AppFlavor.getFlavor())) {
                    // The logo is reloaded only into a track-info dialog that is currently
                    // showing.
                    if(activity.trackInfoDialog != null && activity.trackInfoDialog.isShowing()) {
                        activity.loadTrackInfoLogo(activity.trackInfoDialog.getCustomView());
                    }
                } break;
            case 10:
                // The message defaults to "", which makes an intent without "Extra" do nothing.
                String mensaje = "";
                flavor = null;

                if(intent != null) {
                    if(intent.hasExtra("App_Flavor")) { flavor = intent.getStringExtra("App_Flavor"); }
                    if(intent.hasExtra("Extra")) { mensaje = intent.getStringExtra("Extra"); }
                }

                if(!mensaje.equals("") && flavor != null && flavor.equals(AppFlavor.getFlavor())) {
                    // The pager is rebuilt for every message except the "unable to update" one, so
                    // a failed refresh keeps the existing pages.
                    if(!mensaje.equals(activity.getString(R.string.msjImposibleActualizar))) { activity.setupViewPager(); }

                    if(activity.progressDialog != null && activity.progressDialog.isShowing()) {
                        activity.progressDialog.dismiss();
                    }

                    // The toast is skipped for the "stations loaded" message and while a rating
                    // prompt or an ad update is pending.
                    if(!mensaje.equals(activity.getString(R.string.msjEmisorasCargadas)) && !activity.showRatingPrompt && !InterstitialAdManager.getInstance().updating) {
                        ToastUtils.show(activity.getApplicationContext(), mensaje);
                    }
                } break;
            // Any kind above 10 refreshes the favorite icon.
            default:
                flavor = null;
                if(intent != null && intent.hasExtra("App_Flavor")) { flavor = intent.getStringExtra("App_Flavor"); }
                if(flavor != null && flavor.equals(AppFlavor.getFlavor())) {
                    activity.updateFavoriteIcon();
                } break;
        }
    }

}
