// Stand-in for the station-list server (the real one is not reachable here): serves, on this
// machine only, the featured and local lists (destacadas.xml, locales.xml) from its own small data
// set, the stations' logos, .pls/.m3u playlists and audio streams that send ICY song titles which
// change as they play. Its stream addresses, cookies and group images are scrambled with the inverse
// of the app's FavoritesManager.unscrambleText table. Tests and the start command run it.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Streams here are finite, timer-paced loops of one audio file, unlike the live sources a station
 * list normally points at.
 */
public final class StationServer {
    /** Every request path, in order, so a test can see what the app asked for. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    /** The version of the lists; update() makes the next download differ. */
    public volatile int version = 1;
    /** Song titles a stream sends in turn. */
    public volatile String[] titles = {"Los Tigres Del Norte - La Puerta Negra", "Natalia Lafourcade - Hasta La Raiz"};
    /** Stations whose stream is off the air (answered 404). */
    public final java.util.Set<String> offAir = java.util.concurrent.ConcurrentHashMap.newKeySet();
    /** When set, the local list begins with a group that holds no stations. */
    public volatile boolean emptyGroup;
    /** Bytes of audio between two ICY titles. */
    public static final int META_INTERVAL = 4096;

    private final HttpServer http;
    /** Streams are served raw, as Icecast does: HttpServer would capitalise the icy-metaint header. */
    private final ServerSocket streams;
    private final byte[] audio;

    private static final String[][] FEATURED = {
            // id, name, comment, place, category, cookie
            {"d1", "Radio Centro", "Noticias y música", "ciudad de méxico", "Destacadas", ""},
            {"d2", "La Mejor", "Regional mexicano", "guadalajara", "Destacadas", "sesion=abc123"},
            {"d3", "Ibero Radio", "Cultura y rock", "ciudad de méxico", "Destacadas", ""},
            {"d4", "Radio Fórmula", "Deportes", "monterrey", "Destacadas", ""},
    };
    private static final String[][][] GROUPS = {
            {{"Norte", "Regional"}, {"n1", "Norteña FM", "Puro norte", "monterrey"}, {"n2", "Radio Laguna", "Éxitos", "torreón"}},
            {{"Centro", "Regional"}, {"c1", "Radio UNAM", "Universitaria", "ciudad de méxico"}, {"c2", "Stereo Joya", "Baladas", "puebla"}, {"c3", "Radio Capital", "Hablada", "toluca"}},
            {{"Sur", "Regional"}, {"s1", "Radio Mar", "Tropical", "veracruz"}, {"s2", "Ke Buena", "Grupera", "mérida"}},
            {{"Internet", "INTERNET"}, {"i1", "Rock Digital", "Rock en línea", "internet"}},
    };

    public StationServer(int port) throws IOException {
        java.io.File tone = new java.io.File("src/main/assets/alarma.mp3");
        byte[] file = tone.exists() ? java.nio.file.Files.readAllBytes(tone.toPath()) : silentMp3();
        // A live stream has no length: the file's leading Info frame (its frame count) is left out.
        int start = new String(file, 0, Math.min(64, file.length), StandardCharsets.ISO_8859_1).contains("Info") ? 4 : 0;
        while (start > 0 && start < file.length - 1 && !((file[start] & 0xFF) == 0xFF && (file[start + 1] & 0xE0) == 0xE0)) start++;
        audio = java.util.Arrays.copyOfRange(file, start, file.length);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(daemonThreads("station-server"));
        http.start();
        streams = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (!streams.isClosed()) {
                try {
                    Socket socket = streams.accept();
                    http.getExecutor().execute(() -> serveStream(socket));
                } catch (IOException e) {
                    return;
                }
            }
        }, "station-streams");
        accept.setDaemon(true);
        accept.start();
    }

    /** The address of a station's endless stream. */
    public String streamUrl(String id) {
        return "http://127.0.0.1:" + streams.getLocalPort() + "/stream/" + id;
    }

    /** The base address the app's HttpConfig.STATIONS_URL is pointed at. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void update() {
        version++;
    }

    public void stop() {
        http.stop(0);
        try {
            streams.close();
        } catch (IOException ignored) {
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requests.add(path);
        try {
            if (path.equals("/destacadas.xml")) {
                send(exchange, 200, "text/xml", featured().getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/locales.xml")) {
                send(exchange, 200, "text/xml", groups().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/logos/")) {
                send(exchange, 200, "image/png", logo(path.hashCode()));
            } else if (path.startsWith("/playlist/")) {
                String id = path.substring(10, path.lastIndexOf('.'));
                String body = path.endsWith(".pls")
                        ? "[playlist]\nNumberOfEntries=1\nFile1=" + streamUrl(id) + "\nTitle1=" + id + "\n"
                        : "#EXTM3U\n#EXTINF:-1," + id + "\n" + streamUrl(id) + "\n";
                send(exchange, 200, "audio/x-scpls", body.getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/hls/") && path.endsWith(".m3u8")) {
                StringBuilder list = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:2\n#EXT-X-MEDIA-SEQUENCE:0\n");
                // With EXT-X-ENDLIST the list reads as a finished 60-second recording (30 segments
                // of 2 s), not a live playlist that players keep reloading; every segment is the
                // whole audio file, whatever its length.
                for (int i = 0; i < 30; i++) list.append("#EXTINF:2.0,\n").append("segmento").append(i).append(".mp3\n");
                send(exchange, 200, "application/vnd.apple.mpegurl", list.append("#EXT-X-ENDLIST\n").toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/hls/") && path.endsWith(".mp3")) {
                send(exchange, 200, "audio/mpeg", audio);
            } else {
                send(exchange, 404, "text/plain", "no".getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            exchange.close();
        }
    }

    /** Threads for a stand-in server that do not keep the JVM alive. */
    static java.util.concurrent.ExecutorService daemonThreads(String name) {
        return Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, name);
            t.setDaemon(true);
            return t;
        });
    }

    static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private void serveStream(Socket socket) {
        try (socket) {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
            String path = in.readLine().split(" ")[1];
            boolean icy = false;
            for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                icy |= line.replace(" ", "").equalsIgnoreCase("Icy-MetaData:1");
            }
            requests.add(path);
            OutputStream out = socket.getOutputStream();
            if (offAir.contains(path.substring(path.lastIndexOf('/') + 1))) {
                out.write("HTTP/1.0 404 Not Found\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                return;
            }
            out.write(("HTTP/1.0 200 OK\r\nContent-Type: audio/mpeg\r\n" + (icy ? "icy-br: 64\r\nicy-metaint: " + META_INTERVAL + "\r\n" : "") + "\r\n")
                    .getBytes(StandardCharsets.ISO_8859_1));
            stream(out, icy);
        } catch (IOException | RuntimeException e) {
            // The player hung up.
        }
    }

    /** Endless MP3 audio; with "Icy-MetaData: 1" a title block every META_INTERVAL bytes. */
    private void stream(OutputStream out, boolean icy) throws IOException {
        try {
            int position = 0;
            int block = 0;
            // Each stream closes after 120 seconds, where an Icecast stream runs as long as its
            // source feeds it.
            long end = System.currentTimeMillis() + 120_000;
            while (System.currentTimeMillis() < end) {
                int length = icy ? META_INTERVAL : 8192;
                byte[] chunk = new byte[length];
                for (int i = 0; i < length; i++) {
                    chunk[i] = audio[position];
                    position = (position + 1) % audio.length;
                }
                out.write(chunk);
                if (icy) {
                    String[] current = titles;
                    // A title holds for 8 blocks, or 8 × 4096 = 32 KB, which is about 0.4 s at
                    // this pace; a real station changes title once per song.
                    byte[] text = ("StreamTitle='" + current[(block / 8) % current.length] + "';").getBytes(StandardCharsets.UTF_8);
                    int units = (text.length + 15) / 16;
                    byte[] meta = new byte[1 + units * 16];
                    meta[0] = (byte) units;
                    System.arraycopy(text, 0, meta, 1, text.length);
                    out.write(meta);
                    block++;
                }
                out.flush();
                // A fixed 50 ms pause per chunk sends up to about 80 KB a second with ICY on (4096
                // × 20) and 160 KB without (8192 × 20). That is far above the 8 KB a second that
                // icy-br: 64 announces, where Icecast sends near the stream's own rate.
                Thread.sleep(50);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private String station(String[] s, String category) {
        String stream = s[0].startsWith("c") ? baseUrl() + "playlist/" + s[0] + (s[0].equals("c1") ? ".pls" : ".m3u")
                : s[0].equals("s2") ? baseUrl() + "hls/" + s[0] + ".m3u8" : streamUrl(s[0]);
        String cookie = s.length > 5 ? s[5] : "";
        return "<emisora id=\"" + s[0] + "\" name=\"" + xml(s[1] + (version > 1 && s[0].equals("d1") ? " " + version : ""))
                + "\" comment=\"" + xml(s[2]) + "\" place=\"" + xml(s[3]) + "\" category=\"" + xml(category)
                + "\" streamUrl=\"" + xml(scramble(stream)) + "\" cookie=\"" + xml(scramble(cookie))
                + "\" web=\"https://radio.example/" + s[0] + "\" logo=\"" + baseUrl() + "logos/" + s[0] + ".png\"/>\n";
    }

    private String featured() {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<emisoras>\n");
        for (String[] s : FEATURED) xml.append(station(s, s[4]));
        if (version > 1) xml.append(station(new String[]{"d5", "Radio Nueva", "Recién llegada", "cancún"}, "Destacadas"));
        return xml.append("</emisoras>\n").toString();
    }

    private String groups() {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<grupos>\n");
        List<String[][]> groups = new ArrayList<>(List.of(GROUPS));
        if (emptyGroup) groups.add(0, new String[][]{{"Vacío", "Regional"}});
        for (String[][] group : groups) {
            xml.append("<grupo key=\"").append(xml(group[0][0])).append("\" category=\"").append(group[0][1])
                    .append("\" encodedText=\"").append(xml(scramble(baseUrl() + "logos/grupo_" + group[0][0].toLowerCase() + ".png")))
                    .append("\">\n");
            for (int i = 1; i < group.length; i++) xml.append(station(group[i], group[0][0]));
            xml.append("</grupo>\n");
        }
        return xml.append("</grupos>\n").toString();
    }

    private static String xml(String text) {
        return text.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
    }

    /** The inverse of FavoritesManager.unscrambleText: the same substitution table, then the interleave. */
    public static String scramble(String text) {
        StringBuilder swapped = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (c == '.') swapped.append('c');
            else if (c == '/') swapped.append('a');
            else if (c == ':') swapped.append('b');
            else if (c == 'a') swapped.append('/');
            else if (c == 'b') swapped.append(':');
            else if (c == 'c') swapped.append('.');
            else if (c >= 'd' && c <= 'z') swapped.append((char) ('z' - (c - 'd')));
            else if (c >= '0' && c <= '9') swapped.append((char) ('9' - (c - '0')));
            else swapped.append(c);
        }
        String r = swapped.toString();
        int n = r.length();
        int pairs = n / 2;
        boolean odd = n % 2 == 1;
        char[] out = new char[n];
        for (int j = 0; j < pairs; j++) out[2 * j + 1] = r.charAt(j);
        if (odd) out[n - 1] = r.charAt(pairs);
        String evens = r.substring(pairs + (odd ? 1 : 0));
        for (int j = 0; j < pairs; j++) out[2 * j] = evens.charAt(pairs - 1 - j);
        return new String(out);
    }

    /** A 64x64 PNG of one solid circle in a colour taken from the seed. */
    static byte[] logo(int seed) throws IOException {
        int size = 64;
        int r = 64 + (seed & 0x7f), g = 64 + ((seed >> 8) & 0x7f), b = 64 + ((seed >> 16) & 0x7f);
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0);
            for (int x = 0; x < size; x++) {
                double dx = x - size / 2.0 + 0.5, dy = y - size / 2.0 + 0.5;
                boolean inside = dx * dx + dy * dy <= (size * 0.45) * (size * 0.45);
                raw.write(inside ? r : 0);
                raw.write(inside ? g : 0);
                raw.write(inside ? b : 0);
                raw.write(inside ? 255 : 0);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while (!deflater.finished()) compressed.write(buffer, 0, deflater.deflate(buffer));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        chunk(png, "IHDR", new byte[]{0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 6, 0, 0, 0});
        chunk(png, "IDAT", compressed.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        png.write(new byte[]{(byte) (data.length >>> 24), (byte) (data.length >>> 16), (byte) (data.length >>> 8), (byte) data.length});
        png.write(name);
        png.write(data);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        long value = crc.getValue();
        png.write(new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value});
    }

    /** MP3 frames of silence (MPEG-1 layer III, 128 kbps, 44.1 kHz) when no tone is bundled. */
    private static byte[] silentMp3() {
        byte[] frame = new byte[417];
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xFB;
        frame[2] = (byte) 0x90;
        frame[3] = (byte) 0x44;
        byte[] audio = new byte[frame.length * 40];
        for (int i = 0; i < 40; i++) System.arraycopy(frame, 0, audio, i * frame.length, frame.length);
        return audio;
    }
}
