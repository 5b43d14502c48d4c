/*
 * Wires an appearance swatch to an AppearanceClickListener carrying its index, and adds one
 * arithmetic helper.
 */
package ui;

import android.view.View;

import app.base.AppearanceClickListener;
import brivorio.miradio.activities.ActivityApariencia;

/**
 * Gives an appearance swatch its action.
 */
public final class ThemeButtonBinder {

    public static void bind(ActivityApariencia activity, int index, View view) {
        view.setOnClickListener(new AppearanceClickListener(activity, index));
    }

    /**
     * Linear interpolation: (a - b) * c + d.
     */
    public static float interpolate(float a, float b, float c, float d) {
        // For example, a = 10, b = 2, c = 0.5, d = 1 gives 8 * 0.5 + 1 = 5.
        return (a - b) * c + d;
    }
}
