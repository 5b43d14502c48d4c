package z1;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Stand-in (unserved UMP SDK): runs the consent update requests, on the main thread.
 */
public class l_2 {
    public final Executor J = command -> new Handler(Looper.getMainLooper()).post(command);
}
