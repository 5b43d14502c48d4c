/*
 * Moves a seek bar to a new position with an animated transition.
 */
package compat;

import android.widget.SeekBar;

/**
 * Sets a seek bar's position with the animation that Android 7 added.
 */
public final class SeekBarCompat {

    public static void setProgressCompat(SeekBar bar, int progress) {
        bar.setProgress(progress, true);
    }
}
