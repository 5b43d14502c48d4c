/*
 * Listens to a NumberPicker whose shown values are the strings in items. Each time the value
 * changes it rewrites the dialog's label, choosing the singular wording when the number is exactly
 * 1.
 */
package app.base;

import android.widget.TextView;

import java.util.ArrayList;

import brivorio.miradio.activities.ActivityPrincipal;
import com.shawnlin.numberpicker.NumberPicker;

/**
 * Writes a number picker's value into its dialog's sentence (the label), from the picker's items.
 */
public final class PickerLabelListener implements NumberPicker.OnValueChangeListener {

    public final int kind; public final ActivityPrincipal activity;
    public final TextView label; public final ArrayList items;

    public PickerLabelListener(ActivityPrincipal activity, TextView label, ArrayList items, int kind) {
        // Asignar a las variables
        this.kind = kind; this.activity = activity;
        this.label = label; this.items = items;
    }

    /**
     * Keeps the dialog's sentence in step with the picker: kind 1 the sleep timer ("... N
     * minutos"), kind 0 football mode ("... N segundos").
     */
    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // newVal is used directly as an index into items, so the picker's range has to start at 0
        // and match the size of items, and every item must parse as an integer. For example, with
        // items ["1","5"] and newVal 0 the value is "1" and the singular suffix is used.
        String value = (String) items.get(newVal);
        boolean one = Integer.parseInt(value) == 1;
        label.setText(kind == 1
                ? activity.getString(brivorio.miradiomx.R.string.msjApagadoAutParte1) + value
                        + activity.getString(one ? brivorio.miradiomx.R.string.txtMinuto : brivorio.miradiomx.R.string.txtMinutos)
                : activity.getString(brivorio.miradiomx.R.string.txtModoFutbolPt1) + value
                        + activity.getString(one ? brivorio.miradiomx.R.string.txtModoFutbolPt2Singular : brivorio.miradiomx.R.string.txtModoFutbolPt2Plural));
    }
}
