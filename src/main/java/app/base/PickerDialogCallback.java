/*
 * Turns the value chosen on a NumberPicker dialog into a timed playback action on the activity's
 * bound PlayerService. The constructor used fixes the mode: (activity, picker, items) sets kind 0,
 * which starts the station after a delay, and (activity, items, picker) sets kind 1, which
 * schedules an automatic shutdown. When the dialog button is pressed, onClick reads the picker's
 * value as an index into items, parses that entry as a number and logs an analytics event.
 */
package app.base;

import android.os.Bundle;

import com.shawnlin.numberpicker.NumberPicker;

import java.util.ArrayList;

import analytics.AnalyticsHelper;
import app.player.PlayerService;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import brivorio.miradio.activities.ActivityPrincipal;
import brivorio.miradio.global.SesionApp;

/**
 * Dialog button callback whose behaviour depends on which constructor built it.
 */
public final class PickerDialogCallback implements MaterialDialog.SingleButtonCallback {

    /**
     * kind is 0 or 1, set only by the constructors; items holds numeric strings that line up with
     * the picker values.
     */
    public final int kind; public final ActivityPrincipal activity;
    public final NumberPicker picker; public final ArrayList items;

    public PickerDialogCallback(ActivityPrincipal activity, NumberPicker picker, ArrayList items) {
        this.kind = 0; this.activity = activity; this.picker = picker; this.items = items;
    }

    @Override public final void onClick(MaterialDialog dialog, DialogAction which) {
        // Obtener valores
        int kind = this.kind; NumberPicker picker = this.picker;
        ActivityPrincipal activity = this.activity;
        ArrayList items = this.items;
        // Proceder según el identificador
        switch(kind) {
            case 0:
                // Nothing happens, not even logging, while no service is bound.
                if(activity.boundService != null) {
                    ((SesionApp) activity.getApplicationContext()).footballModeIndex = picker.getValue();
                    PlayerService player = activity.boundService;
                    // Entries are seconds here, for example "30" becomes 30 * 1000 = 30000 ms; an
                    // entry that is not a number makes parseLong throw.
                    long delayTime = Long.parseLong((String) items.get(picker.getValue())) * 1000L;
                    // Without a loaded station the delay is not applied, but the chosen index is
                    // still saved and the event still logged.
                    if(player.hasStation()) {
                        player.delayedStart = true;
                        player.delayMillis = delayTime;
                        player.connectAndPlay();
                    }
                    Bundle params = new Bundle();
                    // trim removes the trailing space left when there is no station name to
                    // append.
                    String accion = activity.boundService.hasStation() ? activity.boundService.station.name : "";
                    params.putString("Accion",
                            ("Iniciar Modo Fútbol " + accion).trim());
                    AnalyticsHelper.getInstance(activity.getApplicationContext()).logEvent(params, "Usuario");
                } break;
            default:
                if(activity.boundService != null) {
                    // Entries are minutes here, for example "15" becomes 15 * 60 * 1000 = 900000
                    // ms.
                    activity.boundService.startSleepTimer(false, Long.parseLong((String) items.get(picker.getValue())) * 60 * 1000);
                    Bundle b2 = new Bundle();
                    b2.putString("Accion",
                            "Programar Apagado Automático " + (String) items.get(picker.getValue()) + " min.");
                    AnalyticsHelper.getInstance(activity.getApplicationContext()).logEvent(b2, "Usuario");
                } break;
        }
    }

    /**
     * The items and picker arguments are swapped compared with the first constructor, and that
     * order is the only thing that selects kind 1.
     */
    public PickerDialogCallback(ActivityPrincipal activity, ArrayList items, NumberPicker picker) {
        this.kind = 1; this.activity = activity; this.items = items; this.picker = picker;
    }

}
