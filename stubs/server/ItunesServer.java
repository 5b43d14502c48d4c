// Stand-in for the iTunes Search API (itunes.apple.com/search), which is not reachable here: on this
// machine only, it answers /search?term=... with JSON results (kind, releaseDate, artistName,
// trackName, artworkUrl100, collectionViewUrl) from its own small catalogue, the songs whose artist
// and title hold every word of the term, and serves their covers (plain PNGs) over HTTPS as Apple's
// artwork hosts do, with a certificate made for 127.0.0.1 when it starts (the JDK's keytool).
// Tests run it.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class ItunesServer {
    /** The password of the key store, which also serves as the device's trust store in tests. */
    public static final String PASSWORD = "caratulas";
    /** Every request path with its query, in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    /** The key store holding the covers host's certificate. */
    public final File keyStore;

    private static final String[][] CATALOGUE = {
            // artist, track, release date
            {"Los Tigres del Norte", "La Puerta Negra", "1987-05-12T07:00:00Z"},
            {"Los Tigres del Norte", "Contrabando y Traición", "1974-03-01T08:00:00Z"},
            {"Café Tacvba", "Eres", "2003-03-04T08:00:00Z"},
    };

    private final HttpServer search;
    private final HttpsServer covers;

    public ItunesServer() throws Exception {
        keyStore = File.createTempFile("caratulas", ".p12");
        keyStore.delete();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keyalg", "RSA",
                "-alias", "caratulas", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1", "-validity", "2",
                "-storetype", "PKCS12", "-keystore", keyStore.getPath(), "-storepass", PASSWORD).redirectErrorStream(true).start();
        String output = new String(keytool.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (keytool.waitFor() != 0) throw new IOException(output);
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            store.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, PASSWORD.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        covers = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        covers.setHttpsConfigurator(new HttpsConfigurator(tls));
        covers.createContext("/", this::cover);
        search = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        search.createContext("/", this::search);
        for (HttpServer server : new HttpServer[]{search, covers}) {
            server.setExecutor(StationServer.daemonThreads("itunes-server"));
            server.start();
        }
    }

    /** The base address the app's HttpConfig.ITUNES_URL is pointed at. */
    public String baseUrl() {
        return "http://127.0.0.1:" + search.getAddress().getPort() + "/";
    }

    /** The cover address of a catalogue entry, as the search gives it (Apple's hosts took http too). */
    public String coverUrl(int index) {
        return "http://127.0.0.1:" + covers.getAddress().getPort() + "/image/" + index + "/cover.png";
    }

    public void stop() {
        search.stop(0);
        covers.stop(0);
        keyStore.delete();
    }

    private static String plain(String text) {
        return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.US);
    }

    private void search(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        requests.add(exchange.getRequestURI().getPath() + "?" + query);
        String term = "";
        // Only term is read here: limit, media, entity and the other parameters the iTunes Search
        // API honours are ignored, so every match is returned.
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("term=")) term = plain(URLDecoder.decode(pair.substring(5), StandardCharsets.UTF_8));
        }
        StringBuilder results = new StringBuilder();
        int count = 0;
        // Matches keep catalogue order; the real search ranks by relevance and looks at more
        // fields than artist and title.
        for (int i = 0; i < CATALOGUE.length; i++) {
            String song = plain(CATALOGUE[i][0] + " " + CATALOGUE[i][1]);
            boolean all = !term.isBlank();
            // Each word of the term must appear as a substring once accents and case are dropped.
            // For example, "cafe eres" matches "cafe tacvba eres", so entry 2 is returned.
            for (String word : term.split(" ")) all &= song.contains(word);
            if (!all) continue;
            results.append(count++ == 0 ? "" : ",").append("{\"wrapperType\":\"track\",\"kind\":\"song\",\"artistName\":\"")
                    .append(CATALOGUE[i][0]).append("\",\"trackName\":\"").append(CATALOGUE[i][1])
                    .append("\",\"releaseDate\":\"").append(CATALOGUE[i][2]).append("\",\"artworkUrl100\":\"").append(coverUrl(i))
                    .append("\",\"collectionViewUrl\":\"http://music.example/album/").append(i).append("\"}");
        }
        StationServer.send(exchange, 200, "text/javascript; charset=utf-8",
                ("{\"resultCount\":" + count + ",\"results\":[" + results + "]}").getBytes(StandardCharsets.UTF_8));
    }

    private void cover(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requests.add(path);
        // The image is generated from the path's hash, so any path gets a 200 response with a
        // picture, unlike the real artwork hosts, which serve each album's own cover.
        StationServer.send(exchange, 200, "image/png", StationServer.logo(path.hashCode() * 31 + 7));
    }
}
