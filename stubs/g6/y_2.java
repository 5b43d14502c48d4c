package g6;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in (unserved UMP SDK): its main-thread handler.
 */
public class y_2 {
    public static final Handler a = new Handler(Looper.getMainLooper());
}
