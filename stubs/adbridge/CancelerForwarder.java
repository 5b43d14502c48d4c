// Stand-in: minimal form of a type that the dead library copy android/support/v4/media/session/SessionDispatcher names (PLAN rule 5); nothing runs it.
package adbridge;

public class CancelerForwarder {
    public void setListener(adcancel.AdCanceler canceler) {
    }
}
