package l2;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Stand-in for material-dialogs' MaterialDialog (the library, 0.9.6, is built on the pre-AndroidX
 * support library and cannot be used here): a platform AlertDialog built from the builder, with
 * its title, content text L, custom view G, items (multiple choice), progress bar and buttons.
 */
public class i_2 extends AlertDialog {
    public final f_2 builder;
    public final android.view.View G;
    public final TextView L;

    public i_2(f_2 builder) {
        super(builder.a);
        this.builder = builder;
        setTitle(builder.title);
        setCancelable(builder.z);
        setCanceledOnTouchOutside(builder.A);
        if (builder.K != 0 && getWindow() != null) getWindow().setBackgroundDrawable(new ColorDrawable(builder.K));
        LinearLayout content = new LinearLayout(builder.a);
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = Math.round(16 * builder.a.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, 0);
        L = new TextView(builder.a);
        L.setText(builder.k);
        L.setGravity(builder.d == e_2.CENTER ? Gravity.CENTER_HORIZONTAL : Gravity.START);
        if (builder.M) {
            content.addView(new ProgressBar(builder.a, null, builder.Q ? android.R.attr.progressBarStyleHorizontal : 0));
            ((ProgressBar) content.getChildAt(0)).setIndeterminate(true);
        }
        content.addView(L);
        if (builder.p != null) {
            G = builder.p;
            setView(G);
        } else {
            G = content;
            setView(content);
        }
        if (builder.items != null) {
            boolean[] checked = new boolean[builder.items.size()];
            if (builder.selectedIndices != null) for (Integer i : builder.selectedIndices) checked[i] = true;
            setView(null);
            setMultiChoiceItems(builder.items.toArray(new CharSequence[0]), checked);
        }
        if (builder.positiveText != null) setButton(BUTTON_POSITIVE, builder.positiveText, (d, w) -> positive());
        if (builder.negativeText != null) setButton(BUTTON_NEGATIVE, builder.negativeText, (d, w) -> {
            if (builder.w != null) builder.w.onConfirm();
        });
        if (builder.n != null) setButton(BUTTON_NEUTRAL, builder.n, (d, w) -> {
            if (builder.x != null) builder.x.onConfirm();
        });
        if (builder.I != null) setOnCancelListener(builder.I);
        if (builder.dismissListener != null) setOnDismissListener(builder.dismissListener);
    }

    private boolean[] checkedItems;

    private void setMultiChoiceItems(CharSequence[] items, boolean[] checked) {
        checkedItems = checked;
        android.widget.ListView list = new android.widget.ListView(getContext());
        list.setChoiceMode(android.widget.ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new android.widget.ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_multiple_choice, items));
        for (int i = 0; i < checked.length; i++) list.setItemChecked(i, checked[i]);
        list.setOnItemClickListener((parent, view, position, id) -> checkedItems[position] = list.isItemChecked(position));
        setView(list);
    }

    /**
     * The positive button: with items, hands the checked ones to the callback when it takes a
     * selection; otherwise confirms.
     */
    private void positive() {
        if (builder.items != null && builder.v instanceof dialogs.MultiChoiceCallback) {
            ArrayList<Integer> selected = new ArrayList<>();
            for (int i = 0; i < checkedItems.length; i++) if (checkedItems[i]) selected.add(i);
            ((dialogs.MultiChoiceCallback) builder.v).onSelection(selected.toArray(new Integer[0]));
        } else if (builder.v != null) {
            builder.v.onConfirm();
        }
    }
}
