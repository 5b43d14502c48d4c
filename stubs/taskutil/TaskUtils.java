// Stand-in: minimal form of a type that the dead library copy android/support/v4/media/session/SessionDispatcher names (PLAN rule 5); nothing runs it.
package taskutil;

public class TaskUtils {
    public static Object forError(Exception error) {
        return error;
    }
}
