/*
 * Opens the preferences file by name and writes station lists as XML files in filesDir/Emisoras.
 * The refresh check reads the time of the last list update from the preferences.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Xml;

import org.xmlpull.v1.XmlSerializer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.concurrent.TimeUnit;

import model.Station;
import model.StationList;

/**
 * The app's preferences file and the station lists kept in filesDir/Emisoras.
 */
public final class PreferenceHelper {

    public static SharedPreferences getPreferences(Context context) {
        // packageName + "_preferences" is the name the default shared preferences use, so this
        // reads that same file.
        return context.getApplicationContext().getSharedPreferences(context.getPackageName() + "_preferences",
                Context.MODE_PRIVATE);
    }

    /**
     * The lists are downloaded again once a day.
     */
    public static boolean shouldRefreshLists(Context context) {
        // A missing key reads as 0, so a first run always refreshes; a value stored 23 hours ago
        // doesn't trigger one.
        return System.currentTimeMillis() - getPreferences(context).getLong("FechaActualizacionEmisoras", 0L)
                >= TimeUnit.DAYS.toMillis(1);
    }

    /**
     * Writes the stations as &lt;emisoras&gt; with one &lt;emisora&gt; element a station, its fields as
     * attributes.
     */
    public static void saveStations(Context context, StationList stations, String file) {
        // mkdirs does nothing when the folder already exists, and each save overwrites the whole
        // file.
        File folder = new File(context.getFilesDir() + "/Emisoras");
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, file))) {
            XmlSerializer xml = Xml.newSerializer();
            xml.setOutput(out, "UTF-8");
            xml.startDocument("UTF-8", true);
            xml.startTag(null, "emisoras");
            for (Station station : stations) {
                writeStation(xml, station);
            }
            xml.endTag(null, "emisoras");
            xml.endDocument();
        } catch (IOException | IllegalAccessException e) {
            // Write errors become an unchecked IllegalStateException, which reaches callers such
            // as ItemTouchCallback's clearView uncaught.
            throw new IllegalStateException(e);
        }
    }

    private static void writeStation(XmlSerializer xml, Station station) throws IOException, IllegalAccessException {
        xml.startTag(null, "emisora");
        for (Field field : Station.class.getFields()) {
            Object value = field.get(station);
            // Null fields are skipped, and primitives go through String.valueOf: favorite becomes
            // "true" or "false", and lastPlayed becomes its digits.
            if (!Modifier.isStatic(field.getModifiers()) && value != null) {
                xml.attribute(null, field.getName(), String.valueOf(value));
            }
        }
        xml.endTag(null, "emisora");
    }
}
