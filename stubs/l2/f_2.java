package l2;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.view.View;

import java.util.ArrayList;

import dialogs.DialogCallback;

/**
 * Stand-in for material-dialogs' MaterialDialog.Builder (the library, 0.9.6, is built on the
 * pre-AndroidX support library and cannot be used here), under the names the app calls:
 * d(int) title, a(View) custom view, c(int) and b(int) the positive and negative buttons; k
 * content, n neutral button, p custom view, K background colour, d title gravity, v/w/x the
 * positive/negative/neutral callbacks, I cancel listener, z/A cancelable, M/N/Q an indeterminate
 * progress bar.
 */
public class f_2 {
    public final Context a;
    public CharSequence title;
    public CharSequence k;
    public CharSequence positiveText;
    public CharSequence negativeText;
    public CharSequence n;
    public View p;
    public int K;
    public e_2 d = e_2.START;
    public ColorStateList positiveColor;
    public ColorStateList negativeColor;
    public DialogCallback v;
    public DialogCallback w;
    public DialogCallback x;
    public DialogInterface.OnCancelListener I;
    public DialogInterface.OnDismissListener dismissListener;
    public boolean z = true;
    public boolean A = true;
    public boolean M;
    public int N;
    public boolean Q;
    public ArrayList<CharSequence> items;
    public Integer[] selectedIndices;

    public f_2(Context context) {
        this.a = context;
    }

    public f_2 d(int title) {
        this.title = a.getText(title);
        return this;
    }

    public f_2 a(View view) {
        this.p = view;
        return this;
    }

    public f_2 c(int text) {
        this.positiveText = a.getText(text);
        return this;
    }

    public f_2 b(int text) {
        this.negativeText = a.getText(text);
        return this;
    }
}
