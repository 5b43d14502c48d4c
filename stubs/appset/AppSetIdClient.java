// Stand-in: minimal form of a type that the dead library copy android/support/v4/media/session/SessionDispatcher names (PLAN rule 5); nothing runs it.
package appset;

public class AppSetIdClient {
    public Delegate delegate = new Delegate();

    public static class Delegate {
        public Object fetch() {
            return null;
        }
    }
}
