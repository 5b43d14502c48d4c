/*
 * As a Runnable, downloads a playlist, takes the first http or https address in it and broadcasts
 * that address to the app's own package. It broadcasts an empty string when nothing is found or
 * any step fails. An interrupted run sends nothing, so a cancelled lookup never reaches the
 * player.
 */
package tasks;

import android.content.Context;
import android.content.Intent;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import app.favorites.FavoritesManager;
import flavor.AppFlavor;
import http.HttpConfig;

/**
 * Resolves a .pls or .m3u playlist link to the first stream address in it and hands that to the
 * player with "Servicio.Url.Obtenida.Desde.Lista.Multimedia" (an empty address when none is
 * found, which the player then fails to play).
 */
public final class PlaylistResolver implements Runnable {
    public final FavoritesManager repository;
    public final Context context;
    public final String url;

    public PlaylistResolver(FavoritesManager repository, Context context, String url) {
        this.repository = repository;
        // The application context is kept so the task holds no screen while the request runs.
        this.context = context.getApplicationContext();
        this.url = url;
    }

    @Override
    public void run() {
        String stream = "";
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestProperty("User-Agent", HttpConfig.USER_AGENT);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"))) {
                // The loop ends at the first accepted address or at the end of input. For example,
                // a line File1=<address> is cut to the text after '=', while a line starting with
                // '#' is skipped.
                for (String line; (line = reader.readLine()) != null && stream.isEmpty(); ) {
                    line = line.trim();
                    // .pls lines read "File1=http://..."; .m3u lines are the address itself.
                    if (line.toLowerCase().startsWith("file") && line.contains("=")) line = line.substring(line.indexOf('=') + 1).trim();
                    if (line.startsWith("http://") || line.startsWith("https://")) stream = line;
                }
            } finally {
                connection.disconnect();
            }
        } catch (Exception ex) {
            // Any failure leaves stream empty; an interrupt ends the task here without a
            // broadcast.
            if (Thread.currentThread().isInterrupted()) return;
        }
        if (Thread.currentThread().isInterrupted()) return;
        // setPackage limits delivery to receivers in this app.
        context.sendBroadcast(new Intent("Servicio.Url.Obtenida.Desde.Lista.Multimedia")
                .setPackage(context.getPackageName())
                .putExtra("Extra", stream)
                .putExtra("App_Flavor", AppFlavor.getFlavor()));
    }
}
