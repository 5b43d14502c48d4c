/*
 * A timer task that raises the music stream volume one step per run toward a target. It cancels
 * and clears the service's volume timer when the ramp ends.
 */
package app.player;

import android.media.AudioManager;

public final class VolumeRampTask extends java.util.TimerTask {
    public final int targetVolume;
    public final PlayerService player;

    @Override
    public void run() {
        // If previousVolume no longer equals the real stream volume, something else changed it, so
        // the ramp stops rather than overriding that change.
        if (this.player.previousVolume == this.player.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                && this.player.previousVolume < targetVolume) {
            this.player.previousVolume++;
            this.player.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                    this.player.previousVolume, 0);
        } else {
            if (this.player.volumeTimer != null) {
                this.player.volumeTimer.cancel();
                this.player.volumeTimer = null;
            }
        }
    }

    public VolumeRampTask(PlayerService player, int vol) {
        this.player = player;
        this.targetVolume = vol;
    }
}
