// Stand-in: minimal form of a type that the dead library copy android/support/v4/media/session/SessionDispatcher names (PLAN rule 5); nothing runs it.
package api;

public class ApiFailure extends Exception {
    public Status status = new Status();

    public static class Status {
        public int code;
    }
}
