/*
 * Routes broadcasts into PlayerService, with one instance for each action code. The codes cover a
 * pending media-children reload, Bluetooth disconnects, favorite flag changes, plug state changes,
 * play commands, stream URLs, audio focus changes and notification updates. The app's own
 * broadcasts are honoured only when App_Flavor equals AppFlavor.getFlavor(), while the Bluetooth
 * and "state" branches read their extras without a flavor check. Each branch reads and writes the
 * service's fields directly from onReceive.
 */
package app.player;

import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Objects;

import flavor.AppFlavor;

import settings.Settings;

/**
 * One receiver class serves several broadcasts. The action code given at construction picks the
 * branch, and any code above 6 takes the default branch.
 */
public final class PlayerServiceReceiver extends BroadcastReceiver {
    public final int action;
    public final PlayerService player;

    @Override
    public void onReceive(Context c, Intent i) {
        // Arrow cases never fall through, so exactly one branch runs for each broadcast.
        switch (action) {
            case 0 -> {
                String flavor = null;
                // Starts empty, so a missing Extra is treated the same as an empty one.
                String res = "";
                if (i != null) {
                    if (i.hasExtra("App_Flavor")) {
                        flavor = i.getStringExtra("App_Flavor");
                    }
                    if (i.hasExtra("Extra")) {
                        res = i.getStringExtra("Extra");
                    }
                }
                // Reloads pending children only with a non-empty Extra, a matching App_Flavor, a
                // non-empty pending parent id and a pending result.
                if (!Objects.equals(res, "")) {
                    if (flavor != null && flavor.equals(AppFlavor.getFlavor())) {
                        if (!Objects.equals(this.player.pendingParentId, "")) {
                            if (this.player.pendingResult != null) {
                                this.player.loadMediaChildren(this.player.pendingParentId,
                                        this.player.pendingResult);
                            }
                        }
                    }
                }
            }
            case 1 -> {
                int state = -1;
                // -1 marks a missing state. Only disconnecting or disconnected stops playback, and
                // only when the user setting asks for it.
                if (i != null && i.hasExtra(BluetoothProfile.EXTRA_STATE)) {
                    // The -1 default matches the marker above, so a value that can't be read
                    // counts as missing.
                    state = i.getIntExtra(BluetoothProfile.EXTRA_STATE, -1);
                }
                if (state != -1) {
                    // STATE_DISCONNECTING already stops playback, before the link is fully down.
                    if (state == BluetoothProfile.STATE_DISCONNECTING || state == BluetoothProfile.STATE_DISCONNECTED) {
                        final Settings s = Settings.getInstance();
                        if (s.stopOnBluetooth(this.player.getApplicationContext())) {
                            this.player.stopPlayback();
                        }
                    }
                }
            }
            case 2 -> {
                String flavor = null;
                if (i != null) {
                    if (i.hasExtra("App_Flavor")) {
                        flavor = i.getStringExtra("App_Flavor");
                    }
                }
                // Here i is non-null, since a non-null flavor can only come from the intent. The
                // same holds in the later flavor checks.
                if (flavor != null && flavor.equals(AppFlavor.getFlavor())
                        && i.hasExtra("Boolean_Extra") && i.hasExtra("Extra")) {
                    // Only the station now playing is updated. The session state is published
                    // again so the new favorite flag shows.
                    if (this.player.hasStation() && this.player.station.id.equals(i.getStringExtra("Extra"))) {
                        this.player.station.favorite = i.getBooleanExtra("Boolean_Extra", false);
                        // Republished with the last known session state instead of a new one, so
                        // only the favorite flag changes.
                        this.player.updateMediaSessionState(this.player.lastSessionState);
                    }
                }
            }
            case 3 -> {
                int state = -1;
                if (i != null && i.hasExtra("state")) {
                    state = i.getIntExtra("state", -1);
                }
                if (state != -1) {
                    // The first state only sets hasMetadata. A later state 0 then stops playback,
                    // if the setting allows.
                    if (state == 0 && this.player.hasMetadata) {
                        final Settings s = Settings.getInstance();
                        if (s.stopOnHeadphones(this.player.getApplicationContext())) {
                            this.player.stopPlayback();
                        }
                    }
                    // Set after the check, so the first state seen never stops playback; for
                    // states 0, 1, 0 in turn, only the third can stop it.
                    this.player.hasMetadata = true;
                }
            }
            case 4 -> {
                String flavor = null;
                if (i != null) {
                    if (i.hasExtra("App_Flavor")) {
                        flavor = i.getStringExtra("App_Flavor");
                    }
                }
                if (flavor != null && flavor.equals(AppFlavor.getFlavor()) && i.hasExtra("Extra")) {
                    // Unlike the url branch, a null Extra value is passed on here unchanged.
                    this.player.handlePlayCommand(i.getStringExtra("Extra"));
                }
            }
            case 5 -> {
                String flavor = null;
                if (i != null) {
                    if (i.hasExtra("App_Flavor")) {
                        flavor = i.getStringExtra("App_Flavor");
                    }
                }
                if (flavor != null && flavor.equals(AppFlavor.getFlavor()) && i.hasExtra("Extra")) {
                    String url = i.getStringExtra("Extra");
                    // A null url is passed on as an empty string, so playUrl never receives null.
                    if (url == null) {
                        url = "";
                    }
                    this.player.playUrl(url);
                }
            }
            case 6 -> {
                String flavor = null;
                if (i != null) {
                    if (i.hasExtra("App_Flavor")) {
                        flavor = i.getStringExtra("App_Flavor");
                    }
                }
                if (flavor != null && flavor.equals(AppFlavor.getFlavor())) {
                    // Skipped while the player or its audio attributes are unset. The focus
                    // setting is read when the broadcast arrives.
                    if (this.player.player != null && this.player.audioAttributes != null) {
                        // Applies the same stored attributes again, so only the focus flag read
                        // from Settings changes.
                        this.player.player.setAudioAttributes(this.player.audioAttributes,
                                Settings.getInstance().useAudioFocus(this.player.getApplicationContext()));
                    }
                }
            }
            default -> {
                String flavor = null;
                if (i != null) {
                    if (i.hasExtra("App_Flavor")) {
                        flavor = i.getStringExtra("App_Flavor");
                    }
                }
                if (flavor != null && flavor.equals(AppFlavor.getFlavor()) && i.hasExtra("Extra")) {
                    String origin = i.getStringExtra("Extra");
                    // Null origins are dropped, while the url case substitutes an empty string.
                    if (origin != null) {
                        this.player.updateNotificationForOrigin(origin);
                    }
                }
            }
        }
    }

    /**
     * action is fixed here, so a given instance always runs the same branch.
     */
    public PlayerServiceReceiver(PlayerService player, int action) {
        this.action = action;
        this.player = player;
    }
}
