// Stand-in: minimal form of a type that the dead library copy android/support/v4/media/session/SessionDispatcher names (PLAN rule 5); nothing runs it.
package audio;

public class CodecAudioRenderer {
    public com.google.android.gms.internal.measurement.m3_2 eventDispatcher;
}
