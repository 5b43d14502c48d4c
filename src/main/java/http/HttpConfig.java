/*
 * Holds static strings set once when the class loads: each address takes its system property if it
 * is set and the default otherwise. Changing a property later has no effect, although the public
 * fields can be reassigned.
 */
package http;

/**
 * Addresses and the user agent of the app's HTTP requests. The addresses are settings: the system
 * properties "miradio.emisoras" and "miradio.itunes" set them, and runs point them at the
 * stand-in servers on this machine.
 */
public final class HttpConfig {
    public static String USER_AGENT = "miRadio/1.0 (Android)";
    public static String STATIONS_URL = System.getProperty("miradio.emisoras", "http://localhost:8780/");
    public static String ITUNES_URL = System.getProperty("miradio.itunes", "https://itunes.apple.com/");
}
