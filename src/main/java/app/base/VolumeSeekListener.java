/*
 * Moves the music stream volume live as the alarm volume bar is dragged and shows the percentage,
 * but saves the value only when the drag ends.
 */
package app.base;

import android.media.AudioManager;
import android.widget.SeekBar;
import android.widget.TextView;

import java.text.MessageFormat;

import settings.Settings;
import brivorio.miradio.activities.ActivityDespertador;
import prefs.PreferenceHelper;

/**
 * Clase para manejar el cambio de valor del SeekBar
 * que controla el volumen del despertador.
 */
public final class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {

    private final TextView label;

    private final ActivityDespertador activity;

    public VolumeSeekListener(ActivityDespertador activity, TextView label) {

        this.activity = activity;
        this.label = label;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        final String text = MessageFormat.format("{0}%", progress);

        label.setText(text);

        // The percentage maps to the stream's steps rounded up: progress 50 with 15 steps gives
        // ceil(7.5) = 8. Flag 0 shows no system volume UI.
        activity.audioManager.setStreamVolume(
                AudioManager.STREAM_MUSIC, (int) Math.ceil((double) seekBar.getProgress() * activity.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 100d), 0
        );
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        // The saved value is the percentage, not the stream step, and the in-memory setting and
        // the stored preference are set together.
        int volume = Settings.getInstance().alarmVolume = seekBar.getProgress();
        PreferenceHelper.getPreferences(activity.getApplicationContext()).edit().putInt("VolumenDespertador", volume).apply();
    }
}
