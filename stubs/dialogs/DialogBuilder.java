package dialogs;

import android.content.Context;
import android.view.View;

/**
 * material-dialogs' Builder (stand-in l2.f_2) under the other spellings of the alarm screen.
 */
public class DialogBuilder extends AlertDialogBuilder {
    public View customView;
    public int theme;

    public DialogBuilder(Context context) {
        super(context);
    }

    public DialogBuilder setCustomView(View view) {
        customView = view;
        customView(view);
        return this;
    }

    public DialogBuilder setPositiveText(int text) {
        positiveText(text);
        return this;
    }

    @Override
    l2.f_2 sync() {
        if (theme != 0) backgroundColor = theme;
        return super.sync();
    }
}
