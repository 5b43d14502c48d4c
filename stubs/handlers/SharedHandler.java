// Stand-in: minimal form of a type that the dead library copy android/support/v4/media/session/SessionDispatcher names (PLAN rule 5); nothing runs it.
package handlers;

public class SharedHandler implements androidx.appcompat.widget.q_2 {
    public Object target;

    public SharedHandler(android.content.Context context, host.HostController controller) {
    }
}
