package g6;

import android.util.Log;

/**
 * Stand-in for the UMP SDK's internal error (unserved): a() reports it to the log.
 */
public class g0_2 {
    private final int code;
    private final String message;

    public g0_2(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public void a() {
        Log.w("UMP", code + ": " + message);
    }
}
