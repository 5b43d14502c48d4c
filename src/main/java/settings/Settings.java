/*
 * Holds the user's settings as one shared instance over the app's preferences. Each getter reads
 * its key once, keeps the value in a public field and answers from that field afterwards, while
 * each setter writes both the field and the stored key. The alarm switch, the alarm time, the
 * pending station and the last station are read from storage on every call instead. Stations are
 * stored as text made by StationJson and turned back into Station objects by readStation.
 */
package settings;

import android.content.Context;
import android.content.SharedPreferences;

import json.StationJson;
import model.Station;
import prefs.PreferenceHelper;

/**
 * The user's settings, kept over the app's SharedPreferences. A null field (or -1 for the dates
 * and counters) means the value is read from the preferences on its first use.
 */
public final class Settings {
    /**
     * Shared instance made by getInstance; setting it back to null, as AppHost does, drops every
     * cached value, so the next getters read storage again.
     */
    public static Settings instance;

    /**
     * Cache fields for the getters below. Anything that writes a key directly must also update the
     * matching field, as ThemeSwitcher does for themeIndex, or the getter keeps returning the old
     * value.
     */
    public Boolean gridMode;
    public Boolean stopOnHeadphones;
    public Boolean bluetooth;
    public Boolean startOnFavorites;
    public Boolean useMobileData;
    public Boolean id3Metadata;
    public Boolean saveImages;
    public Boolean useAudioFocus;
    public Boolean rampAlarmVolume;
    public Boolean serviceStoppedOk;
    public Boolean pendingFavorite;
    public Boolean noShowAgain;
    public Integer themeIndex;
    public Integer backgroundIndex;
    public Integer alarmVolume;
    public Station alarmStation;
    public long executionCount = -1L;
    public long installDate = -1L;
    public long noShowRatingDate = -1L;

    /**
     * Creates the instance on first use; every later call returns the same object until instance
     * is reset.
     */
    public static Settings getInstance() {
        if (instance == null) {
            instance = new Settings();
        }
        return instance;
    }

    private static SharedPreferences prefs(Context context) {
        return PreferenceHelper.getPreferences(context);
    }

    public boolean isGridMode(Context context) {
        // The field is filled here before it is unboxed on return, so the return never meets null;
        // the default is false when the key is absent.
        if (gridMode == null) gridMode = prefs(context).getBoolean("InterfazModoGrid", false);
        return gridMode;
    }

    public boolean stopOnHeadphones(Context context) {
        if (stopOnHeadphones == null) stopOnHeadphones = prefs(context).getBoolean("Auriculares", true);
        return stopOnHeadphones;
    }

    public boolean stopOnBluetooth(Context context) {
        if (bluetooth == null) bluetooth = prefs(context).getBoolean("Bluetooth", false);
        return bluetooth;
    }

    public void setStopOnBluetooth(Context context, boolean enabled) {
        bluetooth = enabled;
        // apply() writes in the background, but the field is set first, so this object sees the
        // new value at once.
        prefs(context).edit().putBoolean("Bluetooth", enabled).apply();
    }

    public boolean startInFavorites(Context context) {
        if (startOnFavorites == null) startOnFavorites = prefs(context).getBoolean("IniciarEnFavoritos", false);
        return startOnFavorites;
    }

    /**
     * The switch is "Wi-Fi only"; its stored key is "DatosMoviles".
     */
    public boolean wifiOnly(Context context) {
        if (useMobileData == null) useMobileData = prefs(context).getBoolean("DatosMoviles", false);
        return useMobileData;
    }

    public boolean showSongInfo(Context context) {
        if (id3Metadata == null) id3Metadata = prefs(context).getBoolean("ID3Metadata", true);
        return id3Metadata;
    }

    public boolean saveImages(Context context) {
        if (saveImages == null) saveImages = prefs(context).getBoolean("GuardarImagenes", true);
        return saveImages;
    }

    public boolean useAudioFocus(Context context) {
        if (useAudioFocus == null) useAudioFocus = prefs(context).getBoolean("UsarAudioFocus", true);
        return useAudioFocus;
    }

    /**
     * Theme 1 to 20, stored under "AparienciaIndexTema".
     */
    public int getThemeIndex(Context context) {
        if (themeIndex == null) themeIndex = prefs(context).getInt("AparienciaIndexTema", 1);
        return themeIndex;
    }

    /**
     * 1 is the light background, 2 the dark one.
     */
    public int getBackgroundIndex(Context context) {
        if (backgroundIndex == null) backgroundIndex = prefs(context).getInt("AparienciaIndexFondo", 1);
        return backgroundIndex;
    }

    public void setRated(Context context, boolean rated) {
        noShowAgain = rated;
        prefs(context).edit().putBoolean("NoMostrarMas", rated).apply();
    }

    public void setLastRatingTime(Context context, long time) {
        noShowRatingDate = time;
        prefs(context).edit().putLong("FechaNoMostrarValorarApp", time).apply();
    }

    public int getAlarmVolume(Context context) {
        if (alarmVolume == null) alarmVolume = prefs(context).getInt("VolumenDespertador", 50);
        return alarmVolume;
    }

    public boolean isAlarmActive(Context context) {
        // Read from storage on every call, with no cached field, so a change written by
        // setAlarmActive is seen at once.
        return prefs(context).getBoolean("DespertadorActivo", false);
    }

    public void setAlarmActive(Context context, boolean active) {
        prefs(context).edit().putBoolean("DespertadorActivo", active).apply();
    }

    public long getAlarmTime(Context context) {
        // 0 when no alarm time has been stored.
        return prefs(context).getLong("DespertadorHora", 0L);
    }

    public Station getAlarmStation(Context context) {
        // Only a found station is kept: while the key is absent, readStation returns null and the
        // next call reads storage again.
        if (alarmStation == null) alarmStation = readStation(context, "pref_emisoraAlarma");
        return alarmStation;
    }

    public Station getPendingStation(Context context) {
        return readStation(context, "EmisoraPendiente");
    }

    public void setPendingStation(Context context, Station station) {
        prefs(context).edit().putString("EmisoraPendiente", new StationJson().toJson(station)).apply();
    }

    public Station getLastStation(Context context) {
        return readStation(context, "UltimaEmisora");
    }

    public void saveLastStation(Context context, Station station) {
        // Storing null through putString removes the key, so getLastStation then returns null.
        prefs(context).edit().putString("UltimaEmisora", station == null ? null
                : new StationJson().toJson(station)).apply();
    }

    private static Station readStation(Context context, String key) {
        // Returns null when the key is absent; otherwise it casts what StationJson parses to
        // Station.
        String json = prefs(context).getString(key, null);
        return json == null ? null : (Station) new StationJson().deserialize(json);
    }
}
