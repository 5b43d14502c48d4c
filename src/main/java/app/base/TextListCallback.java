package app.base;

import android.widget.TextView;

import java.util.ArrayList;

import brivorio.miradio.activities.ActivityPrincipal;
import ui.scroll.ValueCallback;

/**
 * Carries the activity, a label, an item list and a kind selector for use as a ValueCallback.
 */
public final class TextListCallback implements ValueCallback {

    public final int kind; public final ActivityPrincipal activity;
    public final TextView label; public final ArrayList items;

    public TextListCallback(ActivityPrincipal activity, TextView label, ArrayList items, int kind) {
        // Asignar a las variables
        this.kind = kind; this.activity = activity;
        this.label = label; this.items = items;
    }
}
