/*
 * Maps animation progress through a viscous-fluid curve: the input is scaled by 8, shaped by an
 * exponential below 1 and by an interpolate call above it, then multiplied by constants fixed at
 * class load so that an input of 1 yields 1.
 */
package ui.scroll;

import android.view.animation.Interpolator;

import ui.ThemeButtonBinder;

/**
 * A viscous fluid interpolator for animation
 */
public final class ViscousInterpolator implements Interpolator {

    private static final float VISCOUS_FLUID_SCALE = 8.0f;

    public static final float NORMALIZATION = 1f/ viscousFluid(1f);

    /**
     * Absorbs the float rounding left by NORMALIZATION, so that an input of 1 returns exactly 1.
     */
    public static final float OFFSET = 1f - NORMALIZATION* viscousFluid(1f);

    /**
     * Viscous fluid function
     * @param x Input value
     * @return Float
     */
    public static float viscousFluid(float x) {
        x *= VISCOUS_FLUID_SCALE;
        if (x < 1.0f) {
            x -= (1.0f - (float)Math.exp(-x));
        }
        else {
            x = ThemeButtonBinder.interpolate(1.0f, (float)Math.exp(1.0f - x), 0.63212055f, 0.36787945f);
        }
        return x;
    }

    @Override
    public float getInterpolation(float input) {
        final float interpolated = NORMALIZATION * viscousFluid(input);
        // An input of 0 gives a raw value of 0, so skipping the offset keeps 0 mapped to 0.
        if (interpolated > 0) {
            return interpolated + OFFSET;
        }
        return interpolated;
    }
}
