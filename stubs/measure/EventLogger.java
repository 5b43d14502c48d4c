// Stand-in: minimal form of a type that the dead library copy android/support/v4/media/session/SessionDispatcher names (PLAN rule 5); nothing runs it.
package measure;

public interface EventLogger {
    void logEvent(String name, android.os.Bundle params);
}
