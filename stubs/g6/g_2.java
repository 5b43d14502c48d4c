/*
 * The watcher reacts to nothing here, because the constructor keeps neither argument and every
 * lifecycle callback is empty.
 */
package g6;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Stand-in (unserved UMP SDK): the consent form's activity lifecycle watcher.
 */
public class g_2 implements Application.ActivityLifecycleCallbacks {
    public g_2(Activity activity, i_2 form) {
    }

    @Override public void onActivityCreated(Activity activity, Bundle state) { }
    @Override public void onActivityStarted(Activity activity) { }
    @Override public void onActivityResumed(Activity activity) { }
    @Override public void onActivityPaused(Activity activity) { }
    @Override public void onActivityStopped(Activity activity) { }
    @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
    @Override public void onActivityDestroyed(Activity activity) { }
}
