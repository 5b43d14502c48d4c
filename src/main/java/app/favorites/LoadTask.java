/*
 * Fills FavoritesManager with the featured stations, the grouped local stations and the favorites,
 * parsed from XML files under filesDir/Emisoras. In mode 1 it first downloads destacadas.xml, and
 * locales.xml when the flavor has a groups tab, and records the update time; a failed download
 * only changes the message, and the existing files are still read. Parsing fills local objects
 * that are copied into the manager in a block posted to the main looper. That block always ends
 * with a broadcast whose message says loaded, updated or failed.
 */
package app.favorites;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import brivorio.miradiomx.R;
import flavor.AppFlavor;
import http.HttpConfig;
import model.Station;
import model.StationGroup;
import model.StationList;
import prefs.PreferenceHelper;

/**
 * Loads the station lists into the manager: mode 0 from the files in filesDir/Emisoras, mode 1
 * after downloading them again from the station-list server. The lists are swapped on the main
 * thread, and "Activity.FinProceso.Actualizar.Emisoras" tells the screens and the service with a
 * message in its "Extra".
 */
public final class LoadTask implements Runnable {
    public final FavoritesManager manager;
    public final Context context;
    public final int mode;

    public LoadTask(FavoritesManager manager, Context context, int mode) {
        this.manager = manager;
        // Keeps the application context, so the task holds no activity while it does network and
        // file work.
        this.context = context.getApplicationContext();
        this.mode = mode;
    }

    @Override
    public void run() {
        String message = context.getString(R.string.msjEmisorasCargadas);
        if (mode == 1) {
            // isLoading is static and stays true until the posted block clears it, even when a
            // download throws.
            FavoritesManager.isLoading = true;
            try {
                download("destacadas.xml");
                if (!AppFlavor.hasNoGroupsTab()) download("locales.xml");
                PreferenceHelper.getPreferences(context).edit()
                        .putLong("FechaActualizacionEmisoras", System.currentTimeMillis()).apply();
                message = context.getString(R.string.msjEmisorasActualizadas);
            } catch (Exception ex) {
                message = context.getString(R.string.msjImposibleActualizar);
            }
        }
        StationList featured = new StationList();
        StationList favorites = new StationList();
        ArrayList<StationGroup> groups = new ArrayList<>();
        // A read failure only switches the message; whatever was parsed before it is still used
        // below.
        try {
            readStations(file("destacadas.xml"), featured, null);
            if (!AppFlavor.hasNoGroupsTab()) readStations(file("locales.xml"), null, groups);
            if (file("favoritas.xml").exists()) readStations(file("favoritas.xml"), favorites, null);
        } catch (Exception ex) {
            message = context.getString(R.string.msjImposibleActualizar);
        }
        // A final copy for the lambda, because message is reassigned above.
        String result = message;
        new Handler(Looper.getMainLooper()).post(() -> {
            // An empty featured list means nothing usable was read, so the manager keeps its old
            // lists; the broadcast is sent either way.
            if (featured.size() > 0) {
                manager.featured.clear();
                manager.featured.addAll(featured);
                manager.setGroups(groups);
                manager.favorites.clear();
                manager.favorites.addAll(favorites);
                // Called only after featured, groups and favorites have all been replaced, so both
                // calls see the new lists.
                manager.syncFavorites(context);
                manager.rebuildOrderedList();
                FavoritesManager.initialized = true;
            }
            if (mode == 1) FavoritesManager.isLoading = false;
            context.sendBroadcast(new Intent("Activity.FinProceso.Actualizar.Emisoras")
                    .setPackage(context.getPackageName())
                    .putExtra("Extra", result)
                    .putExtra("App_Flavor", AppFlavor.getFlavor()));
        });
    }

    private File file(String name) {
        return new File(context.getFilesDir() + "/Emisoras/" + name);
    }

    private void download(String name) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(HttpConfig.STATIONS_URL + name).openConnection();
        connection.setRequestProperty("User-Agent", HttpConfig.USER_AGENT);
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try (InputStream in = connection.getInputStream()) {
            // A non-200 code that getInputStream did not already throw on is turned into an
            // exception before the target is opened, so the old file is kept.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) throw new IllegalStateException(name);
            File target = file(name);
            target.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            }
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Reads &lt;emisora&gt; elements (attributes named as Station's fields) into stations, or, inside
     * &lt;grupo key encodedText category&gt; elements, into groups.
     */
    private static void readStations(File file, StationList stations, ArrayList<StationGroup> groups) throws Exception {
        try (InputStream in = new FileInputStream(file)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            StationGroup group = null;
            // Only start tags matter. Once a grupo has been seen, every later emisora goes into
            // that group, since group is never reset at an end tag.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) continue;
                if (parser.getName().equals("grupo")) {
                    group = new StationGroup();
                    group.key = parser.getAttributeValue(null, "key");
                    group.encodedText = parser.getAttributeValue(null, "encodedText");
                    group.category = parser.getAttributeValue(null, "category");
                    // groups is null when reading destacadas.xml and favoritas.xml, so those files
                    // must contain no grupo element.
                    groups.add(group);
                } else if (parser.getName().equals("emisora")) {
                    Station station = new Station();
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        // Each attribute name must be a public field of Station; getField
                        // otherwise throws and fails the whole file. Values are converted by field
                        // type, so an int field given "42" gets 42, and any other type gets the
                        // raw string.
                        Field field = Station.class.getField(parser.getAttributeName(i));
                        String value = parser.getAttributeValue(i);
                        field.set(station, field.getType() == boolean.class ? (Object) Boolean.parseBoolean(value)
                                : field.getType() == int.class ? (Object) Integer.parseInt(value)
                                : field.getType() == long.class ? (Object) Long.parseLong(value) : value);
                    }
                    (group != null ? group.stations : stations).add(station);
                }
            }
        }
    }
}
