// Stand-in: minimal form of a type that the dead library copy android/support/v4/media/session/SessionDispatcher names (PLAN rule 5); nothing runs it.
package android.support.v4.media.session;

public class d_2 {
    public static Object y(android.os.IBinder binder) {
        return binder;
    }
}
