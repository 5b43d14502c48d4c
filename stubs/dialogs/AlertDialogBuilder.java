package dialogs;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;

/**
 * material-dialogs' Builder (stand-in l2.f_2) under the name and member spellings some of the
 * app's files use; AlertDialog copies these fields into the builder's own before it is built.
 */
public class AlertDialogBuilder extends l2.f_2 {
    public final Context context;
    public int backgroundColor;
    public DialogGravity titleGravity = DialogGravity.START;
    public boolean positiveColorSet;
    public boolean negativeColorSet;
    public DialogCallback onNegativeCallback;
    public DialogCallback callback;

    public AlertDialogBuilder(Context context) {
        super(context);
        this.context = context;
    }

    public AlertDialogBuilder title(int title) {
        d(title);
        return this;
    }

    public AlertDialogBuilder setTitle(int title) {
        return title(title);
    }

    public AlertDialogBuilder customView(View view) {
        a(view);
        return this;
    }

    public AlertDialogBuilder setView(View view) {
        return customView(view);
    }

    public AlertDialogBuilder positiveText(int text) {
        c(text);
        return this;
    }

    public AlertDialogBuilder setPositiveButton(int text) {
        return positiveText(text);
    }

    public AlertDialogBuilder negativeText(int text) {
        b(text);
        return this;
    }

    public AlertDialogBuilder setNegativeButton(int text) {
        return negativeText(text);
    }

    l2.f_2 sync() {
        if (backgroundColor != 0) K = backgroundColor;
        d = l2.e_2.valueOf(titleGravity.name());
        if (callback != null) v = callback;
        if (onNegativeCallback != null) w = onNegativeCallback;
        return this;
    }
}
