// Stand-in: minimal form of a type that the dead library copy android/support/v4/media/session/SessionDispatcher names (PLAN rule 5); nothing runs it.
package measure;

public class MeasurementLog {
    public Channel errorChannel = new Channel();

    public static class Channel {
        public void log(String tag, String message) {
        }
    }
}
