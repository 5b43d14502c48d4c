// Stand-in: minimal form of a type that the dead library copy android/support/v4/media/session/SessionDispatcher names (PLAN rule 5); nothing runs it.
package adcore;

public class AdServices {
    public static AdServices instance = new AdServices();
    public Reporter errorReporter = new Reporter();

    public static class Reporter {
        public void report(String where, Throwable error) {
        }
    }
}
