/*
 * Presenting closes the form at once: FormView.a, on "UMP_messagePresented", posts work that
 * dismisses f, unregisters the watcher in k, and passes null to j's listener.
 */
package g6;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Stand-in for the UMP SDK's consent form (unserved). Its view g has nothing to ask: once
 * presented, the form closes and tells the dismissed listener kept in j.
 */
public class i_2 {
    public final Application a;
    public final Host b = new Host();
    public final AtomicBoolean h = new AtomicBoolean(false);
    public final AtomicReference k = new AtomicReference();
    public final AtomicReference j = new AtomicReference();
    public Dialog f;
    public final FormView g;

    public i_2(Activity activity) {
        a = activity.getApplication();
        g = new FormView(activity, this);
    }

    public static class Host {
        public Activity a;
    }

    public static class FormView extends View {
        private final i_2 form;

        FormView(Context context, i_2 form) {
            super(context);
            this.form = form;
        }

        public void a(String message, String data) {
            if (message.equals("UMP_messagePresented")) {
                post(() -> {
                    if (form.f != null) form.f.dismiss();
                    form.a.unregisterActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks) form.k.get());
                    ((q7.d_2) form.j.get()).a(null);
                });
            }
        }
    }
}
