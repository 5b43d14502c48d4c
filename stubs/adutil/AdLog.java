// Stand-in: minimal form of a type that the dead library copy android/support/v4/media/session/SessionDispatcher names (PLAN rule 5); nothing runs it.
package adutil;

public class AdLog {
    public static void error(String message, Throwable error) {
    }

    public static void debug(String message) {
    }
}
