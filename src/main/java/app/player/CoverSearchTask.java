/*
 * Checks that song info is enabled and the current title is non-empty. It then fetches the search
 * URL built by RequestBuilder on that request's executor, parses the body, and reports the result
 * to coverResultHandler together with the title it started with. Any exception reports nulls
 * instead.
 */
package app.player;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;

import f3.e0_2;
import http.HttpConfig;
import http.RequestBuilder;
import settings.Settings;

/**
 * Posted by the player service after a new song title: looks up the song's cover with
 * RequestBuilder's search, on its own executor, and hands the result to the service's listener.
 */
public final class CoverSearchTask implements Runnable {
    public final PlayerService service;

    public CoverSearchTask(PlayerService service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (!Settings.getInstance().showSongInfo(service.getApplicationContext()) || service.songTitle.isEmpty()) return;
        RequestBuilder request = new RequestBuilder(service.coverResultHandler);
        // Captured before the background work starts, so the result is reported against the title
        // that was current when the task ran, even if songTitle changes meanwhile.
        String title = service.songTitle;
        request.searchTerm = title;
        ((ExecutorService) request.executor).execute(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(request.buildItunesSearchUrl()).openConnection();
                request.connection = connection;
                connection.setRequestProperty("User-Agent", HttpConfig.USER_AGENT);
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                try (InputStream in = connection.getInputStream()) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
                }
                e0_2 result = request.parseItunesResult(body.toString("UTF-8"));
                service.coverResultHandler.onResult(title, result.a, (String) result.d);
            } catch (Exception ex) {
                service.coverResultHandler.onResult(title, null, null);
            } finally {
                // The executor is shut down after its single job, so each RequestBuilder serves
                // exactly one search.
                request.disconnect();
                ((ExecutorService) request.executor).shutdown();
            }
        });
    }
}
