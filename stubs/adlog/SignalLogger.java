// Stand-in: minimal form of a type that the dead library copy android/support/v4/media/session/SessionDispatcher names (PLAN rule 5); nothing runs it.
package adlog;

public class SignalLogger {
    public static void logEvent(Object target, Object context, String name, android.util.Pair... params) {
    }
}
