/*
 * Runs a radio player as a media browser service: it opens the selected station's stream in
 * ExoPlayer and mirrors playerState in a media notification, the MediaSession and an in-package
 * status broadcast. Commands from notification actions, the session callback, receivers and the
 * bound activity mostly reach playStation or handlePlayCommand, then connectAndPlay, which checks
 * the network and calls playUrl or a playlist resolver. Player callbacks drive the states: ready
 * leads to startPlayback, buffering to startLoading, and errors to handlePlaybackError and its
 * retries. The browse tree comes from FavoritesManager lists, and the player and the sleep timer
 * share a keep-alive timer and wake lock.
 */
package app.player;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.SystemClock;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import app.player.SessionCallbackImpl;
import android.util.Log;
import android.util.Pair;
import android.view.Surface;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.media.MediaBrowserServiceCompat;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.icy.IcyInfo;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import alarm.AlarmScheduler;





import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.HashSet;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.concurrent.Future;

import brivorio.miradio.activities.ActivityPrincipal;
import brivorio.miradio.global.SesionApp;
import brivorio.miradiomx.R;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.RequestCreator;

import ads.consent.InterstitialAdManager;
import analytics.AnalyticsHelper;
import callbacks.CoverResultHandler;
import flavor.AppFlavor;
import http.HttpConfig;
import images.ImageLoader;
import model.Station;
import model.StationGroup;
import model.StationList;
import network.NetworkMonitor;
import prefs.PreferenceHelper;
import settings.Settings;
import app.favorites.FavoritesManager;
import app.favorites.LoadTask;
import tasks.PlaylistResolver;
import app.base.ScheduledTask;
import app.text.StringUtils;
import toast.ToastUtils;

/**
 * Abstract, so a subclass is the running service. Notification intents target
 * AppFlavor.getServiceClass(), not this class by name. The service is itself the Player.Listener
 * added to each player built in playUrl.
 */
public abstract class PlayerService extends MediaBrowserServiceCompat implements Player.Listener {

    public static final int DEFAULT_FLAG;
    public AudioAttributes audioAttributes;
    /**
     * Used for STREAM_MUSIC volume: the alarm target volume in startPlayback and the volume of 1
     * that connectAndPlay sets before a fresh alarm connects.
     */
    public AudioManager audioManager;
    public CoverResultHandler coverResultHandler;
    /**
     * Countdown of 32 s with 500 ms ticks, started by startLoading and cancelled on playback, on
     * stop and on most errors.
     */
    public CountDownTimer loadingTimer;
    /**
     * Auto-off countdown from startSleepTimer. While it is non-null, releasePlayer leaves the
     * keep-alive timer and the wake lock in place.
     */
    public CountDownTimer sleepTimer;
    /**
     * Delayed-start countdown, created in onPlaybackStateChanged from delayMillis with 1 s ticks.
     * getStatusText shows a remaining-time text only while it is non-null.
     */
    public CountDownTimer delayTimer;
    /**
     * Built once in onCreate. playUrl replaces its default request properties on each call, so the
     * Cookie header follows the current station.
     */
    public DefaultHttpDataSource.Factory httpDataSourceFactory;
    /**
     * Released together with the keep-alive timer by releasePlayer or cancelSleepTimer, by
     * whichever of them runs after the other owner is gone.
     */
    public PowerManager.WakeLock wakeLock;
    /**
     * Null when no stream is open. playUrl builds it lazily and releasePlayer drops it, and
     * several branches read null as "not connected".
     */
    public ExoPlayer player;
    /**
     * Runs ScheduledTask at once and then every 300000 ms (5 minutes). It is shared by the player
     * and the sleep timer and is cancelled only when neither is active.
     */
    public Timer keepAliveTimer;
    /**
     * Runs VolumeRampTask every 1.5 s while an alarm ramps its volume up. stopPlayback and
     * onDestroy cancel it.
     */
    public Timer volumeTimer;
    public WifiManager.WifiLock wifiLock;
    /**
     * Maps action strings to the NotificationCompat.Action objects built in onCreate.
     * showPlaybackNotification skips any key that is missing here.
     */
    public HashMap notificationActions;
    public MediaMetadataCompat.Builder metadataBuilder;
    /**
     * Last value pushed by updateMediaMetadata. It is compared with the next value so that
     * unchanged session metadata is not sent again.
     */
    public MediaItem lastMetadata;
    public MediaSessionCompat mediaSession;
    public NotificationManagerCompat notificationManager;
    public StationLogoTarget logoTarget;
    /**
     * Returned from onBind for any intent that is not a media browser bind.
     */
    public final PlayerBinder binder = new PlayerBinder(this);
    /**
     * Length of the delayed-start countdown in milliseconds. delayRemaining holds the time left,
     * which getStatusText formats.
     */
    public long delayMillis = 0L;
    public long delayRemaining = 0L;
    /**
     * When true, playUrl builds the player with playWhenReady false, and the ready state then
     * starts the delay countdown instead of stopping. cancelCountdown clears it.
     */
    public boolean delayedStart = false;
    /**
     * Display strings filled by onTracksChanged, with sampleRate below. setStation resets both to
     * the unknown text.
     */
    public String bitrate = "";
    public String sampleRate = "";
    public Station station = null;
    /**
     * One of the Reproductor.Estado.* strings: Inicial, Cargando, Reproduciendo, Detenido, Error
     * or ApagadoAutomatico. This class changes it only through setPlayerState.
     */
    public String playerState = "Reproductor.Estado.Inicial";
    /**
     * Cleaned ICY title from onMetadata, or the generic playing text. It is empty after
     * setStation.
     */
    public String songTitle = "";
    /**
     * Starts as a bundled drawable in setStation. It is then replaced from the saved file or by
     * loadStationLogo.
     */
    public Bitmap logo = null;
    /**
     * Song cover, with its URI in coverUri. getCoverBitmap and updateMediaMetadata prefer them
     * over the logo only while playing with song info enabled.
     */
    public Bitmap cover = null;
    public String coverUri = null;
    /**
     * Text that getStatusText returns in the error state.
     */
    public String errorMessage = "";
    /**
     * True only while a buffering report follows playing. It hides the attempt-number prefix in
     * getStatusText.
     */
    public Boolean rebuffering = Boolean.FALSE;
    /**
     * Reconnect attempts made by handlePlaybackError, from 0 to 4. It is reset on playback, on a
     * final error, in setStation and in handlePlayCommand.
     */
    public int retryCount = 0;
    /**
     * Loading progress. setPlayerState and startLoading reset it and loadStep to 0, and
     * getStatusText shows the percent when it is non-zero.
     */
    public int loadPercent = 0;
    public int loadStep = 0;
    /**
     * Set by the alarm start action. It selects repeat-one for a new player, the alarm sound
     * fallback in handlePlaybackError and the volume setup in startPlayback, which clears it.
     */
    public boolean alarmActive = false;
    /**
     * Music stream volume read just before an alarm volume ramp starts.
     */
    public int previousVolume = 1;
    /**
     * Notification channel id, one per app flavor.
     */
    public final String channelId = "IdCanalNotificacion_" + AppFlavor.getFlavor();
    /**
     * Last state passed to updateMediaSessionState. Below SDK 33 a repeat of the same state is
     * skipped.
     */
    public int lastSessionState = 0;
    /**
     * Station id of the last posted notification, with its text in notifiedStatus.
     * updateNotificationForOrigin compares them to skip unchanged loading and delay-mode posts.
     */
    public String notifiedStationId = "";
    public String notifiedStatus = "";
    /**
     * When true, connectAndPlay reloads the logo before connecting. setStation clears it.
     */
    public boolean reloadLogo = false;
    /**
     * Set by the first headset broadcast, the sticky one sent on registering, so that only a later
     * unplug stops playback.
     */
    public boolean hasMetadata = false;
    /**
     * Station that last counted a play for interstitial ads. stopPlayback clears it, so the same
     * station counts again after a stop.
     */
    public String lastPlayedStationId = "";
    /**
     * Id of the station last logged as in use by the keep-alive task.
     */
    public String trackInfo = "";
    public String pendingStationId = "";
    public boolean pendingLoad = false;
    /**
     * Browse request parked by loadMediaChildren while the lists are not ready, with its parent id
     * in pendingParentId. Both are cleared once the request is answered there.
     */
    public MediaBrowserServiceCompat.Result<java.util.List<MediaBrowserCompat.MediaItem>> pendingResult = null;
    public String pendingParentId = "";
    /**
     * Each receiver is given its own selector number and registered in onCreate for one action,
     * then unregistered in onDestroy. This one is registered for Servicio.Actualizar.Notificacion.
     */
    public final PlayerServiceReceiver updateNotificationReceiver = new PlayerServiceReceiver(this, 7);
    public final PlayerServiceReceiver stationsUpdatedReceiver = new PlayerServiceReceiver(this, 0);
    public final PlayerServiceReceiver bluetoothReceiver = new PlayerServiceReceiver(this, 1);
    public final PlayerServiceReceiver favoriteReceiver = new PlayerServiceReceiver(this, 2);
    public final PlayerServiceReceiver headsetReceiver = new PlayerServiceReceiver(this, 3);
    public final PlayerServiceReceiver playPauseReceiver = new PlayerServiceReceiver(this, 4);
    public final PlayerServiceReceiver playlistUrlReceiver = new PlayerServiceReceiver(this, 5);
    public final PlayerServiceReceiver audioFocusReceiver = new PlayerServiceReceiver(this, 6);

    static {
        DEFAULT_FLAG = 0;
    }

    /**
     * In the text returned by StringUtils.capitalizeFully, the listed words are lowered only with
     * a space on each side, so a first or last word stays. Example: "Radio De La Ciudad" becomes "Radio de la Ciudad".
     */
    public static String lowercaseArticles(String str) {
        return StringUtils.capitalizeFully(str, null).replace(" Y ", " y ").replace(" E ", " e ").replace(" De ", " de ")
                .replace(" Do ", " do ").replace(" La ", " la ").replace(" Del ", " del ");
    }

    /**
     * Returns the unscrambled cookie only when it has more than one character; a null, empty or
     * one-character result gives "". Example: a cookie that unscrambles to "a" yields "".
     */
    public static String getCookie(Station station) {
        String cookie = "";
        if (FavoritesManager.unscrambleText(station.cookie) != null
                && !FavoritesManager.unscrambleText(station.cookie).equals("")
                && FavoritesManager.unscrambleText(station.cookie).length() > 1) {
            cookie = FavoritesManager.unscrambleText(station.cookie);
        }
        return cookie;
    }

    /**
     * States 2, 3 and 4 are ExoPlayer's buffering, ready and ended. State 1, idle, does nothing
     * here beyond clearing rebuffering.
     */
    @Override
    public final void onPlaybackStateChanged(int state) {
        // Cleared on each call, so it stays true only for a buffering report that follows playing.
        rebuffering = Boolean.FALSE;
        if (state != 2) {
            if (state != 3) {
                if (state == 4) {
                    // A live stream that ends is reconnected from scratch through connectAndPlay.
                    connectAndPlay();
                }
            } else {
                ExoPlayer currentPlayer = player;
                if (currentPlayer != null) {
                    boolean ready;
                    // Playback starts only when the state is 3 (ready), playWhenReady is set and
                    // nothing suppresses playback. Any
                    // other combination falls to the delay-or-stop branch below.
                    if (currentPlayer.getPlaybackState() == 3 && currentPlayer.getPlayWhenReady()) {
                        ready = currentPlayer.getPlaybackSuppressionReason() == 0;
                    } else {
                        ready = false;
                    }
                    if (ready) {
                        startPlayback();
                        return;
                    }
                }
                // Reached when the player is ready without playWhenReady, as playUrl sets in delay
                // mode. The loading timer and any old countdown stop first. cancelCountdown also
                // clears delayedStart, so a later ready state without playWhenReady stops playback
                // instead of starting a second countdown.
                if (delayedStart) {
                    cancelLoadingTimer();
                    cancelCountdown();
                    delayTimer = new PlayerCountDownTimer(this, delayMillis, 1000L, 1).start();
                } else {
                    // Outside delay mode, a ready player that is paused or suppressed counts as
                    // stopped.
                    stopPlayback();
                }
            }
        } else {
            // Buffering after playing marks a rebuffer. A buffering report while already loading
            // does not restart the loading timer.
            if (playerState.equals("Reproductor.Estado.Reproduciendo")) {
                rebuffering = Boolean.TRUE;
            }
            if (!playerState.equals("Reproductor.Estado.Cargando")) {
                startLoading();
            }
        }
    }

    /**
     * On SDK 33 and up only stopForeground is read and cancelNotification is ignored. 1 is
     * STOP_FOREGROUND_REMOVE, which also takes the notification away.
     */
    public final void stopForegroundAndCancel(Boolean stopForeground, Boolean cancelNotification) {
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= 33) {
            if (stopForeground) {
                stopForeground(1);
                ((SesionApp) getApplicationContext()).notificationShown = false;
            }
        } else {
            // Below 33 the shown flag is cleared only when both the foreground state and the
            // notification are dropped.
            if (stopForeground && cancelNotification) {
                ((SesionApp) getApplicationContext()).notificationShown = false;
            }
            if (cancelNotification) {
                NotificationManagerCompat manager = notificationManager;
                // The notification is cancelled by its fixed id with a null tag. SDK 19 and lower
                // also get the untagged cancel.
                manager.cancel(null, 20061982);
                if (sdk <= 19) {
                    manager.cancel(20061982);
                }
            }
            if (stopForeground) {
                // Without removal, SDK 24 and up detach the notification (2 is
                // STOP_FOREGROUND_DETACH), so it stays visible after the service leaves the
                // foreground.
                stopForeground(true);
            } else if (sdk >= 24) {
                stopForeground(2);
            } else {
                stopForeground(false);
            }
        }
    }

    /**
     * Reads only the first format of the first track group. An empty group list throws, and the
     * catch keeps the previous strings. Example: 128000 bps and 44100 Hz give "128Kbps" and
     * "44.1Khz"; -1 gives the unknown text.
     */
    @Override
    public final void onTracksChanged(Tracks tracks) {
        try {
            int bitrateValue = tracks.getGroups().get(0).getTrackFormat(0).bitrate;
            int samplingRate = tracks.getGroups().get(0).getTrackFormat(0).sampleRate;
            bitrate = bitrateValue == -1 ? getString(R.string.txtDesconocido) : (bitrateValue / 1000) + "Kbps";
            sampleRate = samplingRate == -1 ? getString(R.string.txtDesconocido) : (samplingRate / 1000.0) + "Khz";
        } catch (Exception ex) {
            Log.e("LogmiRadio", ex.toString());
        }
    }

    /**
     * True in the loading or playing state. It decides the notification actions, whether the
     * notification is ongoing and whether the service goes foreground.
     */
    public final boolean isPlayingOrLoading() {
        return playerState.equals("Reproductor.Estado.Cargando") | playerState.equals("Reproductor.Estado.Reproduciendo");
    }

    /**
     * Frees the Wi-Fi lock and the player and reports state 2, paused, to the session.
     */
    public final void releasePlayer() {
        if (wifiLock.isHeld()) {
            wifiLock.release();
        }
        // The keep-alive timer and the wake lock go only when no sleep timer needs them.
        // cancelSleepTimer makes the mirror check on player, so whichever of the two stops last
        // frees them.
        if (sleepTimer == null) {
            Timer timer = keepAliveTimer;
            if (timer != null) {
                timer.cancel();
                keepAliveTimer = null;
                wakeLock.release();
            }
        }
        ExoPlayer current = player;
        if (current != null) {
            current.release();
            player = null;
        }
        updateMediaSessionState(2);
    }

    /**
     * restoring is true when onCreate resumes a saved timer, and then the saved duration and end
     * time stay untouched. Example: millis 1800000 stores a 30-minute duration and an end time
     * 1800000 ms from now.
     */
    public final void startSleepTimer(boolean restoring, long millis) {
        // Any running sleep timer is cancelled first, so only one countdown exists.
        cancelSleepTimer();
        // The keep-alive timer may already run for the player, so it is created only when absent.
        if (keepAliveTimer == null) {
            ScheduledTask task = new ScheduledTask(this, 1);
            (keepAliveTimer = new Timer()).scheduleAtFixedRate(task, 0L, 300000L);
        }
        if (!restoring) {
            ((SesionApp) getApplicationContext()).sleepTimerActive = true;
            ((SesionApp) getApplicationContext()).sleepTimerDuration = millis;
            ((SesionApp) getApplicationContext()).sleepTimerEndTime = Calendar.getInstance().getTimeInMillis() + millis;
        }
        sleepTimer = new PlayerCountDownTimer(this, millis, 1000L, 0).start();
        sendStatusBroadcast();
    }

    /**
     * Builds and posts the media notification for the current station, with statusText as its
     * text. It then sets the foreground state and refreshes the session metadata. It reads
     * station, so a station must be set.
     */
    public final void showPlaybackNotification(String statusText) {
        // Channels exist from SDK 26. The channel is created only when no existing channel passes
        // ChannelIdFilter. Importance 3 is the default level, and lights, vibration, sound and
        // badge are turned off.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager service = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (service.getNotificationChannels().stream().noneMatch(new ChannelIdFilter(this))) {
                String channelName = getResources().getString(R.string.canalNotificacionReproductor);
                NotificationChannel channel = new NotificationChannel(channelId, channelName, 3);
                channel.enableLights(false);
                channel.enableVibration(false);
                channel.setSound(null, null);
                channel.setLockscreenVisibility(1);
                channel.setShowBadge(false);
                service.createNotificationChannel(channel);
            }
        }
        // Playing or loading shows pause, close and a favorite toggle that matches
        // station.favorite; otherwise play and close.
        ArrayList actions = new ArrayList<>();
        if (isPlayingOrLoading()) {
            actions.add("com.google.android.exoplayer.pause");
            actions.add("Notificacion.Accion.Cerrar");
            if (station.favorite) {
                actions.add("Notificacion.Accion.Desmarca.Favorito");
            } else {
                actions.add("Notificacion.Accion.Marca.Favorito");
            }
        } else {
            actions.add("com.google.android.exoplayer.play");
            actions.add("Notificacion.Accion.Cerrar");
        }
        // Keys with no Action in notificationActions are skipped. The compact-view indexes below
        // come from the key list, so they match the added actions while none is skipped.
        ArrayList arrayList = new ArrayList<>(actions.size());
        for (int i = 0; i < actions.size(); i++) {
            String actionString = (String) actions.get(i);
            NotificationCompat.Action notificationAction = (NotificationCompat.Action) notificationActions.get(actionString);
            if (notificationAction != null) {
                arrayList.add(notificationAction);
            }
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), channelId);
        for (int i = 0; i < arrayList.size(); i++) {
            NotificationCompat.Action action = (NotificationCompat.Action) arrayList.get(i);
            if (action != null) {
                builder.addAction(action);
            }
        }
        androidx.media.app.NotificationCompat.MediaStyle style = new androidx.media.app.NotificationCompat.MediaStyle();
        style.setMediaSession(mediaSession.getSessionToken());
        // Example: playing gives [pause, close, favorite], so pause is index 0 and close index 1;
        // stopped gives [play, close], also 0 and 1. Only the first two slots go to the compact
        // view.
        int[] actionIndexes = new int[3];
        int pauseIndex = actions.indexOf("com.google.android.exoplayer.pause");
        int playIndex = actions.indexOf("com.google.android.exoplayer.play");
        int closeIndex = actions.indexOf("Notificacion.Accion.Cerrar");
        actionIndexes[0] = playIndex != -1 ? playIndex : pauseIndex;
        actionIndexes[1] = closeIndex;
        style.setShowActionsInCompactView(Arrays.copyOf(actionIndexes, 2));
        int sdk = Build.VERSION.SDK_INT;
        // The cancel button setting only matters below SDK 21.
        if (sdk < 21) {
            style.setShowCancelButton(false);
        }
        builder.setStyle(style);
        // The notification is ongoing only while playing or loading, so a stopped one can be
        // swiped away, which fires the delete intent set below.
        builder.setOngoing(isPlayingOrLoading());
        builder.setColor(0);
        builder.setOnlyAlertOnce(true);
        builder.setColorized(true);
        builder.setSmallIcon(R.drawable.ic_vector_notificacion_icono_notificacion);
        builder.setVisibility(1);
        builder.setPriority(0);
        builder.setDefaults(0);
        builder.setShowWhen(false);
        builder.setUsesChronometer(false);
        builder.setSubText(null);
        builder.setContentTitle(station.name);
        builder.setContentText(statusText);
        Bitmap coverBitmap = getCoverBitmap();
        // Below SDK 27 a cover larger than the large-icon limits is shrunk with its ratio kept.
        // Example: 512x256 with a 128x128 limit gives scale min(0.25, 0.5) = 0.25 and a 128x64
        // icon.
        if (coverBitmap != null && sdk < 27) {
            Resources resources = getResources();
            int maxWidth = resources.getDimensionPixelSize(R.dimen.compat_notification_large_icon_max_width);
            int maxHeight = resources.getDimensionPixelSize(R.dimen.compat_notification_large_icon_max_height);
            if (coverBitmap.getWidth() > maxWidth || coverBitmap.getHeight() > maxHeight) {
                double widthRatio = maxWidth;
                // Math.max(1, …) keeps a zero-size bitmap from dividing by zero.
                double coverWidth = Math.max(1, coverBitmap.getWidth());
                widthRatio /= coverWidth;
                double heightLimit = maxHeight;
                double coverHeight = Math.max(1, coverBitmap.getHeight());
                double scale = Math.min(widthRatio, heightLimit / coverHeight);
                double width = coverBitmap.getWidth();
                int scaledWidth = (int) Math.ceil(width * scale);
                double height = coverBitmap.getHeight();
                coverBitmap = Bitmap.createScaledBitmap(coverBitmap, scaledWidth, (int) Math.ceil(height * scale), true);
            }
        }
        builder.setLargeIcon(coverBitmap);
        // Tapping the notification opens ActivityPrincipal; SINGLE_TOP reuses it when it is
        // already on top.
        Intent intent = new Intent(getApplicationContext(), ActivityPrincipal.class).setPackage(getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // FLAG_IMMUTABLE exists from SDK 23. FLAG_UPDATE_CURRENT refreshes the extras of an
        // existing matching PendingIntent.
        int intentFlags = sdk >= 23 ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;
        builder.setContentIntent(PendingIntent.getActivity(getApplicationContext(), 0, intent, intentFlags));
        // Swiping the notification sends Notificacion.Accion.Swipe to the service class, and
        // onStartCommand then clears notificationShown.
        Intent swipeIntent = new Intent("Notificacion.Accion.Swipe", null, getApplicationContext(), AppFlavor.getServiceClass())
                .setPackage(getPackageName());
        int swipeFlags = sdk >= 23 ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;
        builder.setDeleteIntent(PendingIntent.getService(getApplicationContext(), 0, swipeIntent, swipeFlags));
        Notification notification = builder.build();
        // Recorded for the duplicate check in updateNotificationForOrigin.
        notifiedStationId = station.id;
        notifiedStatus = statusText;
        ((SesionApp) getApplicationContext()).notificationShown = true;
        // startForeground can throw. The failure is reported and the notification is still posted
        // below.
        if (isPlayingOrLoading()) {
            try {
                startForeground(20061982, notification);
            } catch (Exception ex) {
                AnalyticsHelper.getInstance(getApplicationContext()).reportException(ex);
            }
        } else {
            // When stopped, the service leaves the foreground but keeps the notification.
            stopForegroundAndCancel(Boolean.FALSE, Boolean.FALSE);
        }
        updateMediaMetadata();
        try {
            NotificationManagerCompat manager = notificationManager;
            Bundle extras = notification.extras;
            // A notification flagged with android.support.useSideChannel is posted through the
            // compat manager and its system copy is cancelled. Any other is posted straight to the
            // system manager with a null tag.
            boolean useSideChannel = extras != null && extras.getBoolean("android.support.useSideChannel");
            NotificationManager systemManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (useSideChannel) {
                manager.notify(20061982, notification);
                systemManager.cancel(null, 20061982);
            } else {
                systemManager.notify(null, 20061982, notification);
            }
        } catch (Exception ex) {
            AnalyticsHelper.getInstance(getApplicationContext()).reportException(ex);
        }
    }

    /**
     * Serves the media browser tree. The root Raiz lists the Destacadas, optional Locales and
     * Favoritas folders; other ids list stations or groups from FavoritesManager. Any exception is
     * reported and answered with an empty list.
     */
    public final void loadMediaChildren(String parentId, MediaBrowserServiceCompat.Result<java.util.List<MediaBrowserCompat.MediaItem>> result) {
        try {
            if (parentId.equals("Raiz")) {
                ArrayList arrayList = new ArrayList<>();
                MediaDescriptionCompat description = new MediaDescriptionCompat.Builder().setMediaId("Destacadas")
                        .setTitle(lowercaseArticles(getResources().getString(R.string.msjDestacadas))).build();
                // Flag 1 is FLAG_BROWSABLE; the station items below use 2, FLAG_PLAYABLE.
                arrayList.add(new MediaBrowserCompat.MediaItem(description, 1));
                if (!AppFlavor.hasNoGroupsTab()) {
                    MediaDescriptionCompat localesDescription = new MediaDescriptionCompat.Builder().setMediaId("Locales")
                            .setTitle(lowercaseArticles(getResources().getString(R.string.msjLocales))).build();
                    arrayList.add(new MediaBrowserCompat.MediaItem(localesDescription, 1));
                }
                MediaDescriptionCompat favoritesDescription = new MediaDescriptionCompat.Builder().setMediaId("Favoritas")
                        .setTitle(lowercaseArticles(getResources().getString(R.string.msjFavoritas))).build();
                arrayList.add(new MediaBrowserCompat.MediaItem(favoritesDescription, 1));
                result.sendResult(arrayList);
            } else {
                // The request is parked first. When the lists are not ready, this method returns
                // without sending a result and pendingResult keeps it.
                pendingParentId = parentId;
                pendingResult = result;
                FavoritesManager repository = FavoritesManager.getInstance();
                // The lists count as ready only when no load runs and the featured list is
                // non-empty.
                boolean lista_destacadas_y_favoritas_generadas = !FavoritesManager.isLoading
                        && repository.featured.size() > 0;
                if (!lista_destacadas_y_favoritas_generadas) {
                    // With cached stations, those are loaded in the background, and a download
                    // starts only when PreferenceHelper.shouldRefreshLists agrees. With no cache,
                    // startLoading is called at once with true.
                    if (FavoritesManager.hasCachedStations(getApplicationContext())) {
                        FavoritesManager cachedRepository = FavoritesManager.getInstance();
                        Context context = getApplicationContext();
                        // Load the cached lists in the background unless a download is already running
                        if (!FavoritesManager.isLoading) {
                            Future listsTask = cachedRepository.loadTask;
                            if (listsTask != null) {
                                // An earlier cache load is cancelled, so only one LoadTask runs.
                                listsTask.cancel(true);
                            }
                            LoadTask task = new LoadTask(cachedRepository, context, 0);
                            cachedRepository.loadTask = cachedRepository.executor.submit(task);
                        }
                        if (PreferenceHelper.shouldRefreshLists(getApplicationContext())) {
                            FavoritesManager.getInstance().startLoading(getApplicationContext(), false);
                        }
                    } else {
                        FavoritesManager.getInstance().startLoading(getApplicationContext(), true);
                    }
                } else {
                    ArrayList stationItems = new ArrayList<>();
                    String str = pendingParentId;
                    // c selects the list: 0 for Destacadas, 1 for Locales, 2 for Favoritas. Any
                    // other id stays at 65535 and is looked up as a group id.
                    char c = 65535;
                    switch (str.hashCode()) {
                        case -1339908103:
                            if (str.equals("Destacadas")) {
                                c = 0;
                            }
                            break;
                        case 218728891:
                            if (str.equals("Favoritas")) {
                                c = 2;
                            }
                            break;
                        case 2003064121:
                            if (str.equals("Locales")) {
                                c = 1;
                            }
                            break;
                        default:
                            break;
                    }
                    if (c != 0) {
                        if (c != 1) {
                            if (c != 2) {
                                // A group id with no match leaves the empty StationList, so the
                                // client gets an empty list.
                                FavoritesManager groupRepository = FavoritesManager.getInstance();
                                AbstractCollection groupStations = new StationList();
                                for (StationGroup group : (ArrayList<StationGroup>) groupRepository.groups) {
                                    if (group.getId().equals(parentId)) {
                                        groupStations = group.stations;
                                        break;
                                    }
                                }
                                for (Station radio : (AbstractCollection<Station>) groupStations) {
                                    // Each station becomes a playable item keyed by its id, with
                                    // its comment as subtitle and its logo URL as icon.
                                    Uri uri = Uri.parse(radio.getLogoUrl());
                                    MediaDescriptionCompat mediaDescriptionCompat = new MediaDescriptionCompat.Builder().setMediaId(radio.id)
                                            .setTitle(radio.name).setSubtitle(radio.comment).setIconUri(uri).build();
                                    stationItems.add(new MediaBrowserCompat.MediaItem(mediaDescriptionCompat, 2));
                                }
                            } else {
                                for (Station radio : (Iterable<Station>) FavoritesManager.getInstance().favorites) {
                                    Uri uri = Uri.parse(radio.getLogoUrl());
                                    MediaDescriptionCompat mediaDescriptionCompat = new MediaDescriptionCompat.Builder().setMediaId(radio.id)
                                            .setTitle(radio.name).setSubtitle(radio.comment).setIconUri(uri).build();
                                    stationItems.add(new MediaBrowserCompat.MediaItem(mediaDescriptionCompat, 2));
                                }
                            }
                        } else {
                            // Locales lists the groups themselves as browsable folders keyed by
                            // group id, which a later request resolves through the group branch
                            // above.
                            for (StationGroup categoria : (ArrayList<StationGroup>) FavoritesManager.getInstance().groups) {
                                String titulo = lowercaseArticles(categoria.key);
                                String groupId = categoria.getId();
                                MediaDescriptionCompat mediaDescriptionCompat = new MediaDescriptionCompat.Builder().setMediaId(groupId)
                                        .setTitle(titulo).build();
                                stationItems.add(new MediaBrowserCompat.MediaItem(mediaDescriptionCompat, 1));
                            }
                        }
                    } else {
                        for (Station radio : (Iterable<Station>) FavoritesManager.getInstance().featured) {
                            Uri uri = Uri.parse(radio.getLogoUrl());
                            MediaDescriptionCompat mediaDescriptionCompat = new MediaDescriptionCompat.Builder().setMediaId(radio.id)
                                    .setTitle(radio.name).setSubtitle(radio.comment).setIconUri(uri).build();
                            stationItems.add(new MediaBrowserCompat.MediaItem(mediaDescriptionCompat, 2));
                        }
                    }
                    // Answered: the parked request is cleared so it is not answered again.
                    pendingParentId = "";
                    pendingResult = null;
                    result.sendResult(stationItems);
                }
            }
        } catch (Exception ex) {
            AnalyticsHelper.getInstance(getApplicationContext()).reportException(ex);
            result.sendResult(new ArrayList<>());
        }
    }

    /**
     * Enters the loading state: clears the playing flag, restarts the loading timer, broadcasts,
     * updates the notification and reports state 8, connecting, to the session.
     */
    public final void startLoading() {
        if (hasStation() && station.playing) {
            FavoritesManager.getInstance().setItemStateAlt(station, Boolean.FALSE);
            station.playing = false;
        }
        // Cancelling first keeps a single loading timer when loading restarts after a rebuffer or
        // a retry.
        cancelLoadingTimer();
        loadPercent = 0;
        loadStep = 0;
        // 32000 ms in 500 ms ticks gives 64 ticks.
        loadingTimer = new PlayerCountDownTimer(this, 32000L, 500L, 2).start();
        setPlayerState("Reproductor.Estado.Cargando");
        sendStatusBroadcast();
        updateNotificationForOrigin("Notificacion.Origen.Estado.Cargando");
        updateMediaSessionState(8);
    }

    /**
     * Stops the stream and any alarm volume ramp. State, broadcast and notification change only
     * when a station is set, but the player is released either way.
     */
    public final void stopPlayback() {
        if (hasStation()) {
            FavoritesManager.getInstance().setItemStateAlt(station, Boolean.FALSE);
            station.playing = false;
        }
        Timer timer = volumeTimer;
        if (timer != null) {
            timer.cancel();
            volumeTimer = null;
        }
        if (hasStation()) {
            cancelCountdown();
            cancelLoadingTimer();
            setPlayerState("Reproductor.Estado.Detenido");
            sendStatusBroadcast();
            updateNotificationForOrigin("Notificacion.Origen.Estado.Detenido");
        }
        releasePlayer();
        // Clearing it makes the next start of the same station count again in the ad counter of
        // startPlayback.
        lastPlayedStationId = "";
    }

    /**
     * Except for the Wi-Fi restriction, an error first triggers up to four reconnects: retryCount
     * 0 to 3 each add one and call connectAndPlay, and the fifth error in a row goes on. Without a
     * network, connectAndPlay calls back here at once, so those retries run back to back.
     */
    public final void handlePlaybackError(String message) {
        cancelCountdown();
        if (!message.equals(getResources().getString(R.string.msjRestriccionWifiActiva))) {
            int retries = retryCount;
            if (retries < 4) {
                retryCount = retries + 1;
                connectAndPlay();
                return;
            }
        }
        // During an alarm, a failing station is replaced by the bundled alarm sound, which loops
        // because the new player gets repeat-one.
        if (alarmActive) {
            releasePlayer();
            startLoading();
            playUrl("asset:///alarma.mp3");
            return;
        }
        retryCount = 0;
        releasePlayer();
        if (hasStation()) {
            FavoritesManager.getInstance().setItemStateAlt(station, Boolean.FALSE);
            station.playing = false;
        }
        // A timeout message leaves the loading timer alone; any other message cancels it.
        if (!message.equals(getResources().getString(R.string.msjTmpEsperaAgotado))) {
            cancelLoadingTimer();
        }
        // Any message other than the Wi-Fi and no-connection texts is replaced by the msjEmisora
        // plus msjNoDisponibleTemp text and logged as an EstaCaido event with the station name.
        if (!message.equals(getResources().getString(R.string.msjRestriccionWifiActiva))
                && !message.equals(getResources().getString(R.string.msjSinConexion))) {
            message = getResources().getString(R.string.msjEmisora) + " "
                    + getResources().getString(R.string.msjNoDisponibleTemp);
            Bundle params = new Bundle();
            params.putString("EmisoraCaida", station.name);
            AnalyticsHelper.getInstance(getApplicationContext()).logEvent(params, "EstaCaido");
        }
        errorMessage = message;
        setPlayerState("Reproductor.Estado.Error");
        sendStatusBroadcast();
        updateNotificationForOrigin("Notificacion.Origen.Estado.Error");
    }

    /**
     * Turns the first ICY entry into an "Artist - Song" title or the generic playing text. When
     * the result changes, it updates songTitle, the cover search, the broadcast and the
     * notification.
     */
    @Override
    public final void onMetadata(Metadata metadata) {
        // Generic playing text. It stays the result when there is no ICY entry or when cleaning
        // rejects the title.
        String title = getResources().getString(R.string.txtStatusREPRODUCIENDO);
        boolean updatedTitle = false;
        int count = metadata.length();
        for (int i = 0; i < count; i++) {
            Metadata.Entry entry = metadata.get(i);
            if (entry instanceof IcyInfo) {
                String text = ((IcyInfo) entry).title;
                try {
                    // Bracketed parts go first. Example: "Artist ~ Song (Live) [HD]" becomes
                    // "artist - song" by the time cleanTitle is trimmed.
                    String withoutParentheses = text.replaceAll("\\(.+?\\)", "").replace("(", "").replace(")", "");
                    String withoutBrackets = withoutParentheses.replaceAll("\\[.+?]", "").replace("[", "").replace("]", "");
                    String dashedTitle = withoutBrackets.replace("~", "-");
                    // A title with no dash cannot be split into artist and song, so it falls back
                    // to the generic text.
                    if (dashedTitle.contains("-")) {
                        // Lowered, with .mp3, quotes and repeated spaces or dashes removed. Any
                        // dash that touches a space gets a space on both sides.
                        String cleanTitle = trimDashes(dashedTitle.toLowerCase(Locale.US).replace(".mp3", "").replace("\"", "").replace(",", ", ").replace(" -", " - ").replace("- ", " - ").replaceAll(" +", " ").replaceAll("-+", "-"));
                        String[] split = cleanTitle.split(" - ");
                        if (split.length >= 2) {
                            // With three or more parts, the first is dropped in two cases:
                            // StringUtils.countHyphens of it is above 2, or it equals or contains
                            // the second (or the other way round), ignoring case and spaces.
                            // Example: "abc - abc - song" becomes "abc - song".
                            if (split.length >= 3 && (StringUtils.countHyphens(split[0]) > 2 || split[0].toLowerCase(Locale.US).replace(" ", ".").trim().equals(split[1].toLowerCase(Locale.US).replace(" ", ".").trim()) || split[0].toLowerCase(Locale.US).replace(" ", "").trim().equals(split[1].toLowerCase(Locale.US).replace(" ", "").trim()) || split[0].toLowerCase(Locale.US).replace(" ", ".").trim().contains(split[1].toLowerCase(Locale.US).replace(" ", ".").trim()) || split[0].toLowerCase(Locale.US).replace(" ", "").trim().contains(split[1].toLowerCase(Locale.US).replace(" ", "").trim()) || split[1].toLowerCase(Locale.US).replace(" ", ".").trim().contains(split[0].toLowerCase(Locale.US).replace(" ", ".").trim()) || split[1].toLowerCase(Locale.US).replace(" ", "").trim().contains(split[0].toLowerCase(Locale.US).replace(" ", "").trim()))) {
                                split[0] = split[1];
                                split[1] = split[2];
                            }
                        } else {
                            // A dash with no space on either side survives the spacing step, so
                            // the title is split on the bare dash. Example: "artist-song" gives
                            // ["artist", "song"].
                            split = cleanTitle.split("-");
                        }
                        if (split.length >= 2) {
                            // Drops a trailing "-digit," tail from the song part. Example:
                            // "song-1, extra" becomes "song".
                            split[1] = split[1].replaceAll("-\\d,.*$", "");
                            split[0] = trimDashes(split[0]);
                            split[1] = trimDashes(split[1]);
                            // Rejected as no real song: equal halves, a "hi" with a song starting
                            // with "fi", an artist "desconocido" or "unknown", or an artist under
                            // 2 characters.
                            if (split[0].toLowerCase(Locale.US).replace(" ", ".").equals(split[1].toLowerCase(Locale.US).replace(" ", ".")) || split[0].toLowerCase(Locale.US).replace(" ", "").equals(split[1].toLowerCase(Locale.US).replace(" ", "")) || (split[0].toLowerCase(Locale.US).equals("hi") && split[1].toLowerCase(Locale.US).startsWith("fi")) || split[0].toLowerCase(Locale.US).equals("desconocido") || split[0].toLowerCase(Locale.US).equals("unknown") || split[0].length() < 2) {
                                cleanTitle = getResources().getString(R.string.txtStatusREPRODUCIENDO);
                            } else {
                                cleanTitle = trimDashes(split[0] + " - " + split[1]);
                            }
                        }
                        // A title that contains the station name, compared without case and with
                        // spaces removed or dotted, is replaced by the generic text. The rest are
                        // capitalized after each listed delimiter. Example: for station "Radio
                        // Uno", "radio uno - en vivo" gives the generic text.
                        title = StringUtils.capitalizeFully(cleanTitle.toLowerCase(Locale.US).contains(station.name.toLowerCase(Locale.US).trim()) || cleanTitle.toLowerCase(Locale.US).replace(" ", "").contains(station.name.toLowerCase(Locale.US).replace(" ", "").trim()) || cleanTitle.toLowerCase(Locale.US).replace(" ", ".").contains(station.name.toLowerCase(Locale.US).replace(" ", ".").trim()) ? getResources().getString(R.string.txtStatusREPRODUCIENDO) : cleanTitle, '.', ',', ' ', '/', '¿', '¡', '-', '(').replace(" Y ", " y ").replace(" X ", " x ");
                        // Only a title that still holds a dash counts as a song.
                        if (!title.contains("-")) {
                            title = getResources().getString(R.string.txtStatusREPRODUCIENDO);
                        }
                    } else {
                        title = getResources().getString(R.string.txtStatusREPRODUCIENDO);
                    }
                } catch (Exception ex) {
                    AnalyticsHelper.getInstance(getApplicationContext()).reportException(ex);
                    title = getResources().getString(R.string.txtStatusREPRODUCIENDO);
                }
                // A new real title is stored, and a CoverSearchTask is posted 300 ms later on the
                // main thread. This branch does not post the notification itself.
                if (!title.equals(getResources().getString(R.string.txtStatusREPRODUCIENDO)) && !title.equals(songTitle)) {
                    songTitle = title;
                    new Handler(getMainLooper()).postDelayed(new CoverSearchTask(this), 300L);
                    sendStatusBroadcast();
                    updatedTitle = true;
                }
                // Only the first ICY entry is read.
                break;
            }
        }
        // When no new real title came in and the result differs from songTitle, the old cover is
        // dropped and the notification shows the new text.
        if (!updatedTitle && !songTitle.equals(title)) {
            songTitle = title;
            cover = null;
            coverUri = null;
            updateNotificationForOrigin("Notificacion.Origen.On.Metadata");
            sendStatusBroadcast();
        }
    }

    /**
     * Enters the playing state. It marks the station as playing, sets the alarm volume on the
     * first play of an alarm, clears retries and timers, and updates the broadcast, the
     * notification and the session (state 3, playing).
     */
    public final void startPlayback() {
        if (hasStation()) {
            FavoritesManager.getInstance().setItemStateAlt(station, Boolean.TRUE);
            station.playing = true;
        }
        if (alarmActive) {
            alarmActive = false;
            ToastUtils.show(getApplicationContext(), getResources().getString(R.string.toast_DespertadorSonando));
            Settings settings = Settings.getInstance();
            Context context = getApplicationContext();
            // The ramp setting is read from preferences once and cached in Settings. It defaults
            // to true.
            if (settings.rampAlarmVolume == null) {
                settings.rampAlarmVolume = PreferenceHelper.getPreferences(context).getBoolean("DespertadorIncrementarPaulatinamente", true);
            }
            if (settings.rampAlarmVolume) {
                // Target volume is a percentage of the stream maximum, rounded up. Example: 50% of
                // a maximum of 15 gives ceil(7.5) = 8.
                int volumePercent = Settings.getInstance().getAlarmVolume(getApplicationContext());
                int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                double percent = volumePercent;
                double max = maxVolume;
                int targetVolume = (int) Math.ceil(percent * max / 100.0);
                // The current volume is saved before VolumeRampTask raises it every 1.5 s. For a
                // fresh alarm it is the 1 set by connectAndPlay.
                previousVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                VolumeRampTask arangarSubirVolumenTask = new VolumeRampTask(this, targetVolume);
                (volumeTimer = new Timer()).scheduleAtFixedRate(arangarSubirVolumenTask, 0L, 1500L);
            } else {
                int volumePercent = Settings.getInstance().getAlarmVolume(getApplicationContext());
                int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                double percent = volumePercent;
                double max = maxVolume;
                int targetVolume = (int) Math.ceil(percent * max / 100.0);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, targetVolume, 0);
            }
            Bundle params = new Bundle();
            params.putString("EmisoraAlarma", station.name);
            AnalyticsHelper.getInstance(getApplicationContext()).logEvent(params, "InicioAlarma");
        }
        retryCount = 0;
        cancelLoadingTimer();
        cancelCountdown();
        setPlayerState("Reproductor.Estado.Reproduciendo");
        sendStatusBroadcast();
        updateNotificationForOrigin("Notificacion.Origen.Estado.Reproduciendo");
        updateMediaSessionState(3);
        // Counts one play per station for interstitials. A rebuffer that returns to playing on the
        // same station does not count again.
        if (hasStation() && !station.id.equals(lastPlayedStationId)) {
            lastPlayedStationId = station.id;
            InterstitialAdManager.getInstance().playsSinceAd++;
            sendBroadcast(new Intent("Publicidad.Reproduciendo.Emisora").setPackage(getPackageName())
                    .putExtra("App_Flavor", AppFlavor.getFlavor()));
        }
    }

    /**
     * A null station is only reported. Choosing the station that is already current on a live
     * player does not reconnect; it only ends alarm mode with a toast.
     */
    public final void playStation(Station newStation) {
        // Any delay countdown is dropped before switching.
        cancelCountdown();
        if (newStation == null) {
            AnalyticsHelper.getInstance(getApplicationContext())
                    .reportException(new Exception("Reproductor.Reproducir() -> Emisora() == NULL"));
        } else {
            newStation.selected = true;
            // Switching stations moves the selected mark and clears the playing mark of the old
            // station.
            if (hasStation() && !station.id.equals(newStation.id)) {
                FavoritesManager.getInstance().setItemState(station, Boolean.FALSE);
                FavoritesManager.getInstance().setItemState(newStation, Boolean.TRUE);
                FavoritesManager.getInstance().setItemStateAlt(station, Boolean.FALSE);
                station.playing = false;
            } else {
                FavoritesManager.getInstance().setItemState(newStation, Boolean.TRUE);
            }
            if (hasStation() && station.id.equals(newStation.id) && player != null) {
                if (alarmActive) {
                    ToastUtils.show(getApplicationContext(), getResources().getString(R.string.toast_DespertadorSonando));
                    alarmActive = false;
                }
            } else {
                // false makes setStation load the logo from the network instead of the saved file.
                setStation(newStation, false);
                connectAndPlay();
                Bundle params = new Bundle();
                params.putString("EmisoraElegida", station.name);
                AnalyticsHelper.getInstance(getApplicationContext()).logEvent(params, "EligeEmisora");
            }
        }
    }

    /**
     * Opens url on the player, building the player when none exists. It takes the Wi-Fi lock,
     * starts the keep-alive timer, picks a media source by URL and prepares. Readiness and errors
     * come back through the Player.Listener methods.
     */
    public final void playUrl(String url) {
        if (!wifiLock.isHeld()) {
            wifiLock.acquire();
        }
        if (keepAliveTimer == null) {
            ScheduledTask task = new ScheduledTask(this, 1);
            (keepAliveTimer = new Timer()).scheduleAtFixedRate(task, 0L, 300000L);
        }
        if (player == null) {
            Context context = getApplicationContext();
            DefaultTrackSelector trackSelector = new DefaultTrackSelector(context);
            DefaultTrackSelector.Parameters.Builder parametersBuilder = new DefaultTrackSelector.Parameters.Builder(context);
            parametersBuilder.setConstrainAudioChannelCountToDeviceCapabilities(true);
            DefaultTrackSelector.Parameters parameters = parametersBuilder.build();
            trackSelector.setParameters(parameters);
            ExoPlayer.Builder builder = new ExoPlayer.Builder(this);
            builder.setTrackSelector(trackSelector);
            // Buffers 50 s minimum and maximum, needs 3 s to start and 3 s to resume after a
            // rebuffer, and lets time thresholds win over size.
            DefaultLoadControl loadControl = new DefaultLoadControl.Builder()
                    .setBufferDurationsMs(50000, 50000, 3000, 3000).setPrioritizeTimeOverSizeThresholds(true).build();
            builder.setLoadControl(loadControl);
            (player = builder.build()).addListener(this);
            ExoPlayer newPlayer = player;
            // Repeat mode 1, repeat one, loops the alarm sound; normal streams use 0, off.
            int repeatMode = alarmActive ? 1 : 0;
            if (newPlayer.getRepeatMode() != repeatMode) {
                newPlayer.setRepeatMode(repeatMode);
            }
            // The second argument lets ExoPlayer handle audio focus when the setting asks for it.
            player.setAudioAttributes(audioAttributes, Settings.getInstance().useAudioFocus(getApplicationContext()));
            ExoPlayer startingPlayer = player;
            // In delay mode the player is built with playWhenReady false; the delay countdown
            // itself is started from onPlaybackStateChanged.
            boolean playWhenReady = !delayedStart;
            startingPlayer.setPlayWhenReady(playWhenReady);
        }
        // A fresh map is set on each call, so a station without a cookie clears the header of the
        // previous station.
        HashMap hashMap = new HashMap<>();
        if (!getCookie(station).equals("")) {
            hashMap.put("Cookie", getCookie(station));
        }
        httpDataSourceFactory.setDefaultRequestProperties(hashMap);
        MediaSource mediaSource;
        // The bundled alarm file uses DefaultDataSource, which can read asset URIs.
        if (url.equals("asset:///alarma.mp3")) {
            DefaultDataSource.Factory assetDataSourceFactory = new DefaultDataSource.Factory(getApplicationContext());
            DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
            com.google.android.exoplayer2.MediaItem mediaItem = com.google.android.exoplayer2.MediaItem.fromUri(url);
            mediaSource = new ProgressiveMediaSource.Factory(assetDataSourceFactory, extractorsFactory).createMediaSource(mediaItem);
        } else if (url.toLowerCase(Locale.US).endsWith(".m3u8")) {
            DefaultHttpDataSource.Factory defaultHttpDataSourceFactory = httpDataSourceFactory;
            HlsMediaSource.Factory hlsMediaSourceFactory = new HlsMediaSource.Factory(defaultHttpDataSourceFactory);
            hlsMediaSourceFactory.setAllowChunklessPreparation(true);
            com.google.android.exoplayer2.MediaItem mediaItem = com.google.android.exoplayer2.MediaItem.fromUri(url);
            mediaSource = hlsMediaSourceFactory.createMediaSource(mediaItem);
        } else {
            DefaultHttpDataSource.Factory defaultHttpDataSourceFactory = httpDataSourceFactory;
            DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
            extractorsFactory.setConstantBitrateSeekingEnabled(true);
            com.google.android.exoplayer2.MediaItem mediaItem = com.google.android.exoplayer2.MediaItem.fromUri(url);
            mediaSource = new ProgressiveMediaSource.Factory(defaultHttpDataSourceFactory, extractorsFactory).createMediaSource(mediaItem);
        }
        player.setMediaSource(mediaSource);
        player.prepare();
    }

    /**
     * Pushes station name, status text, app name and artwork to the media session. The artwork URI
     * is the cover URI while playing with song info on, else the logo URL. With no station it uses
     * the no-station text and an empty URI.
     */
    public final void updateMediaMetadata() {
        try {
            String album = hasStation() ? station.name : getResources().getString(R.string.txtNingunaEmisoraSeleccionada);
            // noTimestamp true keeps loading progress and countdown details out of the session
            // title.
            String title = getStatusText(false, true);
            String artist = getResources().getString(R.string.app_name);
            String logoUri;
            String iconUri;
            if (hasStation()) {
                logoUri = station.getLogoUrl();
                if (playerState.equals("Reproductor.Estado.Reproduciendo") && Settings.getInstance().showSongInfo(getApplicationContext())) {
                    iconUri = coverUri;
                    if (iconUri == null) {
                        iconUri = logoUri;
                    }
                } else {
                    iconUri = logoUri;
                }
            } else {
                logoUri = "";
                iconUri = logoUri;
            }
            Bitmap bitmap = getCoverBitmap();
            MediaItem next = new MediaItem(album, title, artist, iconUri, bitmap);
            String displayTitle = next.subtitle;
            String artUri = next.stationId;
            String stationName = next.title;
            Bitmap artwork = next.image;
            // Metadata is rebuilt only when lastMetadata.equals reports a change.
            if (!lastMetadata.equals(next)) {
                metadataBuilder = new MediaMetadataCompat.Builder();
                metadataBuilder.putString("android.media.metadata.ALBUM", next.url);
                metadataBuilder.putBitmap("android.media.metadata.ALBUM_ART", artwork);
                metadataBuilder.putString("android.media.metadata.ALBUM_ARTIST", stationName);
                metadataBuilder.putString("android.media.metadata.ALBUM_ART_URI", artUri);
                metadataBuilder.putBitmap("android.media.metadata.ART", artwork);
                metadataBuilder.putString("android.media.metadata.ARTIST", stationName);
                metadataBuilder.putString("android.media.metadata.ART_URI", artUri);
                metadataBuilder.putBitmap("android.media.metadata.DISPLAY_ICON", artwork);
                metadataBuilder.putString("android.media.metadata.DISPLAY_ICON_URI", artUri);
                metadataBuilder.putString("android.media.metadata.DISPLAY_SUBTITLE", stationName);
                metadataBuilder.putString("android.media.metadata.DISPLAY_TITLE", displayTitle);
                metadataBuilder.putString("android.media.metadata.TITLE", displayTitle);
                mediaSession.setMetadata(metadataBuilder.build());
            }
            lastMetadata = next;
        } catch (Exception ex) {
            AnalyticsHelper.getInstance(getApplicationContext()).reportException(ex);
            Log.e("LogmiRadio", "Error en Reproductor.ActualizarMetadata: " + ex);
        }
    }

    /**
     * Decides from the origin tag whether to repost the notification with the current status text.
     */
    public final void updateNotificationForOrigin(String origin) {
        int s;
        String statusText = getStatusText(false, false);
        switch (origin) {
            case "Notificacion.Origen.Buscador.Caratula":
                s = 0;
                break;
            case "Notificacion.Origen.Estado.Detenido":
                s = 1;
                break;
            case "Notificacion.Origen.Configuracion.Metadata":
                s = 2;
                break;
            case "Notificacion.Origen.Estado.Apagado.Automatico":
                s = 3;
                break;
            case "Notificacion.Origen.On.Metadata":
                s = 4;
                break;
            case "Notificacion.Origen.Estado.Reproduciendo":
                s = 5;
                break;
            case "Notificacion.Origen.Marcar.Favorito":
                s = 6;
                break;
            case "Notificacion.Origen.Logo.Cargado":
                s = 7;
                break;
            case "Notificacion.Origen.Estado.Error":
                s = 8;
                break;
            case "Notificacion.Origen.Porcentaje.Carga":
                s = 9;
                break;
            case "Notificacion.Origen.Estado.Modo.Futbol":
                s = 10;
                break;
            case "Notificacion.Origen.Estado.Cargando":
                s = 11;
                break;
            default:
                s = -1;
                break;
        }
        // Cover, metadata-setting, ICY, favorite and load-percent updates repost only while
        // playing or loading. Stop, play and error always repost. Auto-off reposts only if a
        // notification is showing. A loaded logo reposts unless the state is still initial.
        // Unknown tags do nothing.
        switch (s) {
            case 0:
            case 2:
            case 4:
            case 6:
            case 9:
                if (isPlayingOrLoading()) {
                    break;
                }
                return;
            case 1:
            case 5:
            case 8:
                break;
            case 3:
                if (((SesionApp) getApplicationContext()).notificationShown) {
                    break;
                }
                return;
            case 7:
                if (!playerState.equals("Reproductor.Estado.Inicial")) {
                    break;
                }
                return;
            case 10:
            case 11:
                // Loading and delay mode skip the repost when the same station already shows the
                // same text.
                if (notifiedStationId.equals(station.id) && notifiedStatus.equals(statusText)) {
                    return;
                }
                break;
            default:
                return;
        }
        showPlaybackNotification(statusText);
    }

    /**
     * Returns the status line for the current state. isIncomingCall allows the attempt prefix
     * while connecting, and noTimestamp drops progress and countdown details.
     */
    public final String getStatusText(boolean isIncomingCall, boolean noTimestamp) {
        String text = getResources().getString(R.string.txtStatusDETENIDO);
        switch (playerState) {
            case "Reproductor.Estado.Error":
                return errorMessage;
            case "Reproductor.Estado.Detenido":
            case "Reproductor.Estado.Inicial":
                return getResources().getString(R.string.txtStatusDETENIDO);
            case "Reproductor.Estado.Reproduciendo":
                text = getResources().getString(R.string.txtStatusREPRODUCIENDO);
                if (Settings.getInstance().showSongInfo(getApplicationContext()) && !songTitle.equals("")) {
                    text = songTitle;
                }
                return text;
            case "Reproductor.Estado.ApagadoAutomatico":
                StringBuilder sb = new StringBuilder();
                sb.append(getResources().getString(R.string.msjApagadoAutomatico));
                sb.append(" ");
                // Rounded to whole minutes. Example: 1800000 ms gives "… 30 min.".
                sb.append(Math.round(((SesionApp) getApplicationContext()).sleepTimerDuration / 60000.0F));
                sb.append(" min.");
                return sb.toString();
            case "Reproductor.Estado.Cargando":
                if (delayTimer == null) {
                    text = getResources().getString(R.string.txtStatusCONECTANDO);
                    if (!noTimestamp) {
                        // Example: retryCount 2 with no rebuffer gives "[ <attempt text> 3 ] -
                        // <connecting text>". A non-zero loadPercent replaces all of it with the
                        // loading text and the percent.
                        if (!rebuffering && isIncomingCall && retryCount != 0) {
                            text = "[ " + getResources().getString(R.string.ConnectionAttempt) + " "
                                    + (retryCount + 1) + " ] - " + text;
                        }
                        if (loadPercent != 0) {
                            StringBuilder loadingText = new StringBuilder();
                            loadingText.append(getResources().getString(R.string.txtStatusCARGANDO));
                            loadingText.append(" ");
                            loadingText.append(loadPercent);
                            loadingText.append("%");
                            return loadingText.toString();
                        }
                    }
                    return text;
                }
                // With a delay countdown, the text shows the time left. Example: 125400 ms rounds
                // to 125 s and shows "02:05" with the plural minutes word; 60000 ms gives "01:00"
                // with the single-minute word; 1000 ms gives "1" with the single-second word.
                text = getResources().getString(R.string.txtStatusCONECTANDO);
                if (!noTimestamp) {
                    StringBuilder countdownText = new StringBuilder();
                    countdownText.append(getResources().getString(R.string.txtModoFutbol));
                    countdownText.append(": ");
                    countdownText.append(getResources().getString(R.string.txtReproducirEn));
                    int totalSeconds = Math.round(delayRemaining / 1000.0F);
                    int segundos = totalSeconds % 60;
                    int minutos = totalSeconds / 60;
                    if (minutos > 0) {
                        StringBuilder minutesText = new StringBuilder();
                        minutesText.append(String.format(Locale.US, "%02d", Integer.valueOf(minutos)));
                        minutesText.append(":");
                        minutesText.append(String.format(Locale.US, "%02d", Integer.valueOf(segundos)));
                        if (minutos == 1 && segundos == 0) {
                            minutesText.append(getResources().getString(R.string.txtMinuto));
                        } else {
                            minutesText.append(getResources().getString(R.string.txtMinutos));
                        }
                        text = countdownText.append(minutesText.toString()).toString();
                    } else {
                        StringBuilder secondsText = new StringBuilder();
                        secondsText.append(String.format(Locale.US, "%01d", new Object[]{segundos}));
                        if (segundos == 1) {
                            secondsText.append(getResources().getString(R.string.txtSegundo));
                        } else {
                            secondsText.append(getResources().getString(R.string.txtSegundos));
                        }
                        text = countdownText.append(secondsText.toString()).toString();
                    }
                }
                return text;
            default:
                return text;
        }
    }

    /**
     * Reports playbackState to the media session. SDK 33 and up rebuild the state on each call.
     * Below 33 a repeat of lastSessionState is skipped, and the value is passed through unchanged.
     */
    public final void updateMediaSessionState(int playbackState) {
        PlaybackStateCompat.Builder stateBuilder;
        if (Build.VERSION.SDK_INT >= 33) {
            stateBuilder = new PlaybackStateCompat.Builder();
            if (playbackState == 3) {
                stateBuilder.setActions(PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_PAUSE | PlaybackStateCompat.ACTION_STOP);
                long time = SystemClock.elapsedRealtime();
                // Position -1 is the unknown position, as for a live stream. Connecting (8) below
                // is shown as playing at speed 0.
                stateBuilder.setState(PlaybackStateCompat.STATE_PLAYING, -1L, 1.0F, time);
            } else if (playbackState == 8) {
                stateBuilder.setActions(PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_PAUSE | PlaybackStateCompat.ACTION_STOP);
                long time = SystemClock.elapsedRealtime();
                stateBuilder.setState(PlaybackStateCompat.STATE_PLAYING, -1L, 0.0F, time);
            } else if (playbackState == 2) {
                stateBuilder.setActions(PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_PLAY);
                long time = SystemClock.elapsedRealtime();
                stateBuilder.setState(PlaybackStateCompat.STATE_PAUSED, 0L, 0.0F, time);
            }
            // The second setExtras sends the same bundle with both keys, which reserves space for
            // the skip-previous and skip-next buttons.
            Bundle status = new Bundle();
            status.putBoolean("android.media.playback.ALWAYS_RESERVE_SPACE_FOR.ACTION_SKIP_TO_PREVIOUS", true);
            mediaSession.setExtras(status);
            status.putBoolean("android.media.playback.ALWAYS_RESERVE_SPACE_FOR.ACTION_SKIP_TO_NEXT", true);
            mediaSession.setExtras(status);
            String iconName;
            int resId;
            String action;
            // The name and icon of the custom action follow station.favorite.
            if (hasStation() && station.favorite) {
                iconName = "mediasession_emisora_es_favorita";
                resId = R.drawable.ic_vector_notificacion_emisora_es_favorita;
                action = "Mediasession.Accion.Marca.Favorito";
            } else {
                iconName = "mediasession_emisora_no_es_favorita";
                resId = R.drawable.ic_vector_notificacion_emisora_no_es_favorita;
                action = "Mediasession.Accion.Desmarca.Favorito";
            }
            stateBuilder.addCustomAction(action, iconName, resId);
        } else {
            if (lastSessionState == playbackState) {
                return;
            }
            stateBuilder = new PlaybackStateCompat.Builder();
            // Connecting (8) offers no actions; other states offer play, pause, play/pause and
            // stop.
            if (playbackState == 8) {
                stateBuilder.setActions(0L);
            } else {
                stateBuilder.setActions(PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_PLAY
                        | PlaybackStateCompat.ACTION_PAUSE | PlaybackStateCompat.ACTION_STOP);
            }
            long time = SystemClock.elapsedRealtime();
            stateBuilder.setState(playbackState, 0L, 0.0F, time);
        }
        mediaSession.setPlaybackState(stateBuilder.build());
        lastSessionState = playbackState;
    }

    /**
     * Stops the sleep countdown and broadcasts, and does nothing when no countdown runs. The
     * keep-alive timer and the wake lock go only when no player remains.
     */
    public final void cancelSleepTimer() {
        CountDownTimer timer = sleepTimer;
        if (timer != null) {
            timer.cancel();
            sleepTimer = null;
            if (player == null) {
                Timer keepAlive = keepAliveTimer;
                if (keepAlive != null) {
                    keepAlive.cancel();
                    keepAliveTimer = null;
                    wakeLock.release();
                }
            }
            sendStatusBroadcast();
        }
    }

    /**
     * Registers receivers and the network monitor and builds the notification actions, media
     * session, locks and HTTP factory. It then restores the last station and any sleep timer.
     */
    @Override
    public final void onCreate() {
        super.onCreate();
        NetworkMonitor.getInstance().register(getApplicationContext(), "Origen.Monitor.Servicio");
        registerReceiver(headsetReceiver, new IntentFilter("android.intent.action.HEADSET_PLUG"));
        registerReceiver(bluetoothReceiver, new IntentFilter("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED"));
        registerReceiver(playlistUrlReceiver, new IntentFilter("Servicio.Url.Obtenida.Desde.Lista.Multimedia"));
        registerReceiver(audioFocusReceiver, new IntentFilter("Servicio.Notificar.Usar.AudioFocus"));
        registerReceiver(playPauseReceiver, new IntentFilter("Servicio.PlayPause.Emisora"));
        registerReceiver(updateNotificationReceiver, new IntentFilter("Servicio.Actualizar.Notificacion"));
        registerReceiver(favoriteReceiver, new IntentFilter("Servicio.Marcar.Emisora.Favorita"));
        registerReceiver(stationsUpdatedReceiver, new IntentFilter("Activity.FinProceso.Actualizar.Emisoras"));
        Context context = getApplicationContext();
        notificationManager = NotificationManagerCompat.from(context);

        HashMap actions = new HashMap<>();
        // Icon and label for each action key; showPlaybackNotification picks them by key.
        actions.put("com.google.android.exoplayer.play", new NotificationCompat.Action(R.drawable.ic_vector_notificacion_play, "play", createActionIntent("com.google.android.exoplayer.play")));
        actions.put("com.google.android.exoplayer.pause", new NotificationCompat.Action(R.drawable.ic_vector_notificacion_pause, "pause", createActionIntent("com.google.android.exoplayer.pause")));
        actions.put("Notificacion.Accion.Marca.Favorito", new NotificationCompat.Action(R.drawable.ic_vector_notificacion_favorito_off, "Like it", createActionIntent("Notificacion.Accion.Marca.Favorito")));
        actions.put("Notificacion.Accion.Desmarca.Favorito", new NotificationCompat.Action(R.drawable.ic_vector_notificacion_favorito, "Unlike it", createActionIntent("Notificacion.Accion.Desmarca.Favorito")));
        actions.put("Notificacion.Accion.Cerrar", new NotificationCompat.Action(R.drawable.ic_vector_notificacion_apagar, "Close", createActionIntent("Notificacion.Accion.Cerrar")));
        notificationActions = actions;
        metadataBuilder = new MediaMetadataCompat.Builder();
        lastMetadata = new MediaItem();
        mediaSession = new MediaSessionCompat(getApplicationContext(), AppFlavor.getFlavor());
        MediaSessionCompat.Token token = mediaSession.getSessionToken();
        // setSessionToken needs a non-null token, and this check fails early with its own message.
        if (token == null) {
            throw new IllegalArgumentException("Session token may not be null");
        }
        setSessionToken(token);
        // 0 is STATE_NONE. On SDK 33 and up no state is set for it, only the extras and the
        // favorite action.
        updateMediaSessionState(0);
        updateMediaMetadata();
        mediaSession.setActive(true);
        // Transport controls from the session go to SessionCallbackImpl, with this service as its
        // target.
        mediaSession.setCallback(new SessionCallbackImpl(1, this), null);
        audioAttributes = new AudioAttributes.Builder().setContentType(C.AUDIO_CONTENT_TYPE_MUSIC).setUsage(C.USAGE_MEDIA).build();
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            // Mode 3 is WIFI_MODE_FULL_HIGH_PERF, and the tag carries the flavor.
            wifiLock = wifiManager.createWifiLock(3, AppFlavor.getFlavor() + "_WifiLock");
        }
        PowerManager service = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (service != null) {
            // Level 1 is PARTIAL_WAKE_LOCK, which keeps the CPU on with the screen off.
            wakeLock = service.newWakeLock(1, AppFlavor.getFlavor() + "_miRadio:CpuLock");
        }
        // With reference counting off, one release frees the lock however many acquires came
        // before.
        wakeLock.setReferenceCounted(false);
        DefaultHttpDataSource.Factory dataSourceFactory = new DefaultHttpDataSource.Factory();
        dataSourceFactory.setUserAgent(HttpConfig.USER_AGENT);
        // Allows redirects between http and https, which DefaultHttpDataSource refuses by default.
        dataSourceFactory.setAllowCrossProtocolRedirects(true);
        httpDataSourceFactory = dataSourceFactory;
        logoTarget = new StationLogoTarget(this);
        coverResultHandler = new CoverResultHandler(this);
        Settings settings = Settings.getInstance();
        // ServicioDetenidoOK is false while an instance runs and true after onDestroy. False at
        // start means the last instance never reached onDestroy, so any leftover foreground state
        // and notification are removed.
        if (settings.serviceStoppedOk == null) {
            settings.serviceStoppedOk = PreferenceHelper.getPreferences(context).getBoolean("ServicioDetenidoOK", true);
        }
        if (!settings.serviceStoppedOk) {
            stopForegroundAndCancel(Boolean.TRUE, Boolean.TRUE);
        }
        settings.serviceStoppedOk = Boolean.FALSE;
        PreferenceHelper.getPreferences(context).edit().putBoolean("ServicioDetenidoOK", false).apply();
        // true restores the saved logo file instead of loading the logo from the network.
        setStation(Settings.getInstance().getLastStation(getApplicationContext()), true);
        setPlayerState("Reproductor.Estado.Inicial");
        // Example: an end time 6 minutes ahead restarts the countdown with 360000 ms. A time
        // already past clears the flag and shows the auto-off state.
        if (((SesionApp) getApplicationContext()).sleepTimerActive) {
            long diff = ((SesionApp) getApplicationContext()).sleepTimerEndTime - Calendar.getInstance().getTimeInMillis();
            if (diff > 0L) {
                startSleepTimer(true, diff);
            } else {
                ((SesionApp) getApplicationContext()).sleepTimerActive = false;
                setPlayerState("Reproductor.Estado.ApagadoAutomatico");
            }
        }
    }

    /**
     * Saves the last station and its logo and marks a clean stop. It then tears down timers,
     * foreground state, player and session, logs the interstitial counts and unregisters all eight
     * receivers from onCreate.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (station != null) {
            FavoritesManager.getInstance().setItemStateAlt(station, Boolean.FALSE);
            Settings.getInstance().saveLastStation(getApplicationContext(), station);
            new File(getFilesDir() + "/Emisoras").mkdirs();
            // Save errors, including a null logo, are ignored; PNG ignores the quality value of
            // 100.
            try (FileOutputStream stream = new FileOutputStream(getFilesDir() + "ultimologo.png")) {
                logo.compress(Bitmap.CompressFormat.PNG, 100, stream);
            } catch (Exception ex) {
            }
        }
        Settings settings = Settings.getInstance();
        Context context = getApplicationContext();
        // Both the cached flag and the preference now record a clean stop, which onCreate checks
        // on the next start.
        Boolean stopped = settings.serviceStoppedOk = Boolean.TRUE;
        PreferenceHelper.getPreferences(context).edit().putBoolean("ServicioDetenidoOK", true).apply();
        setPlayerState("Reproductor.Estado.Inicial");
        Timer timer = volumeTimer;
        if (timer != null) {
            timer.cancel();
            volumeTimer = null;
        }
        cancelCountdown();
        cancelLoadingTimer();
        // Leaves the foreground and removes the notification through stopForeground, without the
        // NotificationManager cancel.
        stopForegroundAndCancel(stopped, Boolean.FALSE);
        // cancelSleepTimer runs before releasePlayer. The player still exists at that point, so it
        // keeps the keep-alive timer; releasePlayer then sees no sleep timer, stops the timer and
        // releases the wake lock.
        cancelSleepTimer();
        releasePlayer();
        mediaSession.setActive(false);
        mediaSession.release();
        NetworkMonitor.getInstance().unregister("Origen.Monitor.Servicio");
        Bundle params = new Bundle();
        InterstitialAdManager adManager = InterstitialAdManager.getInstance();
        String summary = adManager.shownCount + " Mostrados de " + adManager.requestedCount + " Solicitados.";
        params.putString("Estadisticas", "Interstitials sesi\u00f3n: " + summary);
        AnalyticsHelper.getInstance(getApplicationContext()).logEvent(params, "ServicioPubli");
        // The counts are reset after logging, so each service session reports its own totals.
        adManager.requestedCount = 0;
        adManager.shownCount = 0;
        unregisterReceiver(playlistUrlReceiver);
        unregisterReceiver(headsetReceiver);
        unregisterReceiver(bluetoothReceiver);
        unregisterReceiver(audioFocusReceiver);
        unregisterReceiver(playPauseReceiver);
        unregisterReceiver(updateNotificationReceiver);
        unregisterReceiver(favoriteReceiver);
        unregisterReceiver(stationsUpdatedReceiver);
    }

    /**
     * Handles notification buttons and the alarm start action. Returning 1, START_STICKY, lets the
     * system restart the service with a null intent, which the null check skips.
     */
    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getAction() != null) {
            String action = intent.getAction();
            // Play and pause both toggle through handlePlayCommand. The source is this class's
            // simple name, not ActivityPrincipal, so the notification stays.
            if (action.equals("com.google.android.exoplayer.play")) {
                ((SesionApp) getApplicationContext()).notificationShown = true;
                handlePlayCommand(getClass().getSimpleName());
            }
            if (action.equals("com.google.android.exoplayer.pause")) {
                ((SesionApp) getApplicationContext()).notificationShown = true;
                handlePlayCommand(getClass().getSimpleName());
            }
            // Close stops playback and removes the foreground state and the notification.
            if (action.equals("Notificacion.Accion.Cerrar")) {
                ((SesionApp) getApplicationContext()).notificationShown = false;
                stopPlayback();
                stopForegroundAndCancel(Boolean.TRUE, Boolean.TRUE);
            }
            if (action.equals("Notificacion.Accion.Swipe")) {
                ((SesionApp) getApplicationContext()).notificationShown = false;
            }
            // Mark and unmark both toggle the favorite state of the current station.
            if (action.equals("Notificacion.Accion.Marca.Favorito")) {
                ((SesionApp) getApplicationContext()).notificationShown = true;
                if (station == null) {
                    AnalyticsHelper.getInstance(getApplicationContext()).reportException(new Exception("Reproductor.onStartCommand() -> Notificacion_ACTION_MARCA_FAVORITO -> Emisora() == NULL"));
                } else {
                    FavoritesManager.getInstance().toggleFavorite(getApplicationContext(), station);
                }
            }
            if (action.equals("Notificacion.Accion.Desmarca.Favorito")) {
                ((SesionApp) getApplicationContext()).notificationShown = true;
                if (station == null) {
                    AnalyticsHelper.getInstance(getApplicationContext()).reportException(new Exception("Reproductor.onStartCommand() -> Notificacion_ACTION_DESMARCA_FAVORITO -> Emisora() == NULL"));
                } else {
                    FavoritesManager.getInstance().toggleFavorite(getApplicationContext(), station);
                }
            }
            // Plays the alarm station. The next alarm is scheduled first when exact alarms are
            // allowed.
            if (action.equals("Servicio.Action.Iniciar.Despertador")) {
                alarmActive = true;
                Station alarmStation = Settings.getInstance().getAlarmStation(getApplicationContext());
                if (AlarmScheduler.canScheduleExactAlarms(getApplicationContext())) {
                    AlarmScheduler.scheduleNextOrSwitchOff(getApplicationContext());
                }
                playStation(alarmStation);
            }
        }
        return 1;
    }

    /**
     * Loads the station logo URL into logoTarget. When images are saved, the memory cache is
     * neither read nor written. Both branches pick the cached or default loader by the same
     * setting.
     */
    public final void loadStationLogo() {
        RequestCreator imageRequest;
        if (Settings.getInstance().saveImages(getApplicationContext())) {
            ImageLoader loader = ImageLoader.getInstance(getApplicationContext());
            imageRequest = (Settings.getInstance().saveImages(loader.context) ? loader.cachedLoader : loader.defaultLoader)
                    .load(station.getLogoUrl());
            imageRequest.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
        } else {
            ImageLoader loader = ImageLoader.getInstance(getApplicationContext());
            imageRequest = (Settings.getInstance().saveImages(loader.context) ? loader.cachedLoader : loader.defaultLoader)
                    .load(station.getLogoUrl());
        }
        imageRequest.into(logoTarget);
    }

    /**
     * Checks the network, then restarts loading and opens the station stream. Playlist links go to
     * a background resolver. A missing network, or missing Wi-Fi when Wi-Fi only is set, ends in
     * handlePlaybackError.
     */
    public final void connectAndPlay() {
        boolean isConnectedToNetwork;
        if (Settings.getInstance().wifiOnly(getApplicationContext())) {
            NetworkMonitor monitor = NetworkMonitor.getInstance();
            if (Build.VERSION.SDK_INT >= 24) {
                // SDK 24 and up use NetworkMonitor's flags; older versions ask
                // ConnectivityManager, where type 1 is TYPE_WIFI.
                isConnectedToNetwork = monitor.connected && monitor.onWifi;
            } else {
                ConnectivityManager connectivityManager = monitor.connectivityManager;
                if (connectivityManager == null) {
                    isConnectedToNetwork = false;
                } else {
                    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                    isConnectedToNetwork = activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()
                            && activeNetworkInfo.getType() == 1;
                }
            }
            if (!isConnectedToNetwork) {
                handlePlaybackError(getResources().getString(R.string.msjRestriccionWifiActiva));
                return;
            }
        }
        NetworkMonitor networkMonitor = NetworkMonitor.getInstance();
        if (Build.VERSION.SDK_INT >= 24) {
            isConnectedToNetwork = networkMonitor.connected;
        } else {
            ConnectivityManager networkConnectivity = networkMonitor.connectivityManager;
            if (networkConnectivity != null) {
                NetworkInfo activeNetworkInfo = networkConnectivity.getActiveNetworkInfo();
                isConnectedToNetwork = activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
            } else {
                isConnectedToNetwork = false;
            }
        }
        if (isConnectedToNetwork) {
            if (reloadLogo) {
                loadStationLogo();
            }
            if (alarmActive && player == null) {
                // A fresh alarm starts at volume 1, which startPlayback then raises to the alarm
                // volume.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);
            }
            // Any old player is dropped, so each connect builds a new one in playUrl.
            releasePlayer();
            startLoading();
            Station current = station;
            String linkEmisora = FavoritesManager.unscrambleText(current.streamUrl);
            String lowerCase = linkEmisora.toLowerCase(Locale.US);
            // The query string is cut only for the extension check. Example: "…/live.m3u?x=1" is
            // checked as "…/live.m3u" and goes to the resolver with the full link.
            if (lowerCase.contains("?")) {
                lowerCase = lowerCase.substring(0, lowerCase.indexOf("?"));
            }
            if (lowerCase.endsWith("pls") || lowerCase.endsWith("m3u")) {
                // Playlist links are resolved in the background before playback
                FavoritesManager repository = FavoritesManager.getInstance();
                Context context = getApplicationContext();
                Future playlistTask = repository.localTask;
                if (playlistTask != null) {
                    // An earlier resolver is cancelled, so only one runs. playUrl is not called on
                    // this path here.
                    playlistTask.cancel(true);
                }
                PlaylistResolver resolver = new PlaylistResolver(repository, context, linkEmisora);
                repository.localTask = repository.executor.submit(resolver);
            } else {
                playUrl(linkEmisora);
            }
            return;
        }
        handlePlaybackError(getResources().getString(R.string.msjSinConexion));
    }

    /**
     * Stops playback when playWhenReady turns false with change reason 2, audio becoming noisy,
     * while playing.
     */
    @Override
    public final void onPlayWhenReadyChanged(boolean shuffleModeEnabled, int repeatMode) {
        if (!shuffleModeEnabled && playerState.equals("Reproductor.Estado.Reproduciendo") && repeatMode == 2) {
            stopPlayback();
        }
    }

    /**
     * Every call uses request code 0. The intents differ by action string, so each notification
     * action keeps its own PendingIntent.
     */
    public final PendingIntent createActionIntent(String action) {
        Intent intent = new Intent(action, null, getApplicationContext(), AppFlavor.getServiceClass()).setPackage(getPackageName());
        int launchFlags = Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;
        return PendingIntent.getService(getApplicationContext(), 0, intent, launchFlags);
    }

    /**
     * Left empty, like the other empty Player.Listener overrides below. The service reacts only to
     * state, tracks, metadata, play-when-ready and error callbacks.
     */
    @Override
    public final void onPositionDiscontinuity(Player.PositionInfo oldAttributes, Player.PositionInfo newAttributes, int capturePolicy) {}

    /**
     * Leaves delay mode: clears delayedStart and stops the countdown if one runs. playStation,
     * handlePlaybackError and startPlayback each call it.
     */
    public final void cancelCountdown() {
        delayedStart = false;
        CountDownTimer timer = delayTimer;
        if (timer != null) {
            timer.cancel();
            delayTimer = null;
        }
    }

    @Override
    public final void onMediaMetadataChanged(com.google.android.exoplayer2.MediaMetadata mediaMetadata) {}

    @Override
    public final void onSurfaceSizeChanged(int width, int height) {}

    /**
     * Does nothing when no loading timer exists.
     */
    public final void cancelLoadingTimer() {
        CountDownTimer timer = loadingTimer;
        if (timer != null) {
            timer.cancel();
            loadingTimer = null;
        }
    }

    @Override
    public final void onRenderedFirstFrame() {}

    @Override
    public final void onAudioAttributesChanged(AudioAttributes attributes) {}

    @Override
    public final void onMediaItemTransition(com.google.android.exoplayer2.MediaItem mediaItem, int reason) {}

    /**
     * Trims spaces and any leading or trailing dashes, trimming again after each one. Example: "
     * -- abc - " gives "abc". On an exception the input is returned unchanged.
     */
    public final String trimDashes(String str) {
        String text = str.trim();
        try {
            while (text.startsWith("-")) {
                text = text.substring(1).trim();
            }
            while (text.endsWith("-")) {
                text = text.substring(0, text.length() - 1).trim();
            }
            str = text;
        } catch (Exception ex) {
            AnalyticsHelper.getInstance(getApplicationContext()).reportException(ex);
        }
        return str;
    }

    @Override
    public final void onPlaylistMetadataChanged(com.google.android.exoplayer2.MediaMetadata mediaMetadata) {}

    @Override
    public final void onPlayerStateChanged(boolean playWhenReady, int event) {}

    @Override
    public final void onIsLoadingChanged(boolean onLoading) {}

    /**
     * Tells listeners in this package that the player status changed. The intent carries the
     * flavor name.
     */
    public final void sendStatusBroadcast() {
        sendBroadcast(new Intent("Reproductor.Notificar.Cambios").setPackage(getPackageName())
                .putExtra("App_Flavor", AppFlavor.getFlavor()));
    }

    @Override
    public final void onRepeatModeChanged(int degrees) {}

    /**
     * Toggles playback: with no player it connects, otherwise it stops. Only a command from
     * ActivityPrincipal also removes the foreground notification. Nothing happens without a
     * station.
     */
    public final void handlePlayCommand(String source) {
        if (hasStation()) {
            retryCount = 0;
            if (player == null) {
                connectAndPlay();
            } else {
                stopPlayback();
                if (source.equals("ActivityPrincipal")) {
                    stopForegroundAndCancel(Boolean.TRUE, Boolean.TRUE);
                }
            }
        }
    }

    @Override
    public final void onPlaybackSuppressionReasonChanged(int mode) {}

    public final boolean hasStation() {
        return station != null;
    }

    @Override
    public final void onVideoSizeChanged(com.google.android.exoplayer2.video.VideoSize tracks) {}

    @Override
    public final void onPlaybackParametersChanged(com.google.android.exoplayer2.PlaybackParameters parameters) {}

    /**
     * Returns the song cover while playing with song info on and a cover present. Otherwise it
     * returns the station logo, which may be null.
     */
    public final Bitmap getCoverBitmap() {
        Bitmap bitmap = logo;
        if (playerState.equals("Reproductor.Estado.Reproduciendo") && Settings.getInstance().showSongInfo(getApplicationContext())) {
            Bitmap songCover = cover;
            if (songCover != null) {
                bitmap = songCover;
            }
        }
        return bitmap;
    }

    @Override
    public final void onDeviceInfoChanged(com.google.android.exoplayer2.DeviceInfo error) {}

    /**
     * Makes estacion current and resets the per-station texts, cover, error, retries and load
     * counters. The logo starts as a bundled drawable; recuperarAlMontar true then reads the file
     * saved by onDestroy, and false loads it from the network.
     */
    public final void setStation(Station estacion, boolean recuperarAlMontar) {
        station = estacion;
        reloadLogo = false;
        try {
            logo = BitmapFactory.decodeResource(getResources(), R.drawable.texto_miradio_en);
        } catch (Exception ex) {
            logo = null;
        }
        songTitle = "";
        cover = null;
        bitrate = getString(R.string.txtDesconocido);
        sampleRate = getString(R.string.txtDesconocido);
        // The cover URI starts as the logo URL, or null without a station.
        coverUri = hasStation() ? estacion.getLogoUrl() : null;
        errorMessage = "";
        rebuffering = Boolean.FALSE;
        retryCount = 0;
        loadPercent = 0;
        loadStep = 0;
        if (recuperarAlMontar) {
            try {
                // A missing file leaves the bundled drawable, and read errors are ignored.
                File file = new File(getFilesDir() + "ultimologo.png");
                if (file.exists()) {
                    try (FileInputStream in = new FileInputStream(file)) {
                        logo = BitmapFactory.decodeStream(in);
                    }
                }
            } catch (IOException e) {
            }
        } else {
            loadStationLogo();
        }
    }


    /**
     * Each state change also resets loadPercent and loadStep.
     */
    public final void setPlayerState(String state) {
        playerState = state;
        loadPercent = 0;
        loadStep = 0;
    }

    /**
     * A null message becomes "Error Desconocido". Like any other message, it runs through the
     * retries and then becomes the generic unavailable text.
     */
    @Override
    public final void onPlayerError(PlaybackException error) {
        handlePlaybackError(error.getMessage() != null ? error.getMessage() : "Error Desconocido");
    }

    @Override
    public final void onAudioSessionIdChanged(int audioSessionId) {}

    /**
     * Media browser clients bind with the MediaBrowserService action and get the browser binder.
     * Any other bind gets the local PlayerBinder.
     */
    @Override
    public final IBinder onBind(Intent intent) {
        if ("android.media.browse.MediaBrowserService".equals(intent.getAction())) {
            return super.onBind(intent);
        }
        return binder;
    }

    @Override
    public final void onLoadingChanged(boolean loading) {}


    @Override
    public final void onIsPlayingChanged(boolean isPlaying) {}

    @Override
    public final void onCues(List cues) {}

    @Override
    public final void onAvailableCommandsChanged(Player.Commands playbackParameters) {}

    @Override
    public final void onCues(com.google.android.exoplayer2.text.CueGroup cueGroup) {}

    @Override
    public final void onDeviceVolumeChanged(int volume, boolean muted) {}

    @Override
    public final void onPlayerErrorChanged(PlaybackException error) {}
}
