package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Stand-in for material-dialogs' MaterialDialog and its Builder (the library, 0.9.6, is built on
 * the pre-AndroidX support library and cannot be used here), with the members the app calls: a
 * platform AlertDialog with the builder's title, content text, custom view, multiple-choice items,
 * indeterminate progress bar, background colour and buttons.
 */
public class MaterialDialog extends AlertDialog {
    protected final Builder builder;
    private final View customView;
    private final TextView content;
    private boolean[] checkedItems;

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    public interface ListCallbackMultiChoice {
        boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text);
    }

    protected MaterialDialog(Builder builder) {
        super(builder.context);
        this.builder = builder;
        setTitle(builder.title);
        setCancelable(builder.cancelable);
        setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
        if (builder.backgroundColor != 0 && getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(builder.backgroundColor));
        }
        LinearLayout layout = new LinearLayout(builder.context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = Math.round(16 * builder.context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, 0);
        if (builder.indeterminateProgress) {
            ProgressBar bar = new ProgressBar(builder.context, null,
                    builder.indeterminateIsHorizontalProgress ? android.R.attr.progressBarStyleHorizontal : 0);
            bar.setIndeterminate(true);
            layout.addView(bar);
        }
        content = new TextView(builder.context);
        content.setText(builder.content);
        // The stub applies titleGravity to the content text and never sets the title's gravity,
        // unlike material-dialogs, where titleGravity places the title and the content has its own
        // contentGravity.
        content.setGravity(builder.titleGravity == GravityEnum.CENTER ? Gravity.CENTER_HORIZONTAL : Gravity.START);
        layout.addView(content);
        customView = builder.customView != null ? builder.customView : layout;
        setView(customView);
        // A second setView call with the list replaces the layout, so with items the content text
        // and progress bar are not shown, unlike material-dialogs, which shows the list below the
        // content.
        if (builder.items != null) {
            setMultiChoiceItems(builder.items.toArray(new CharSequence[0]));
        }
        if (builder.positiveText != null) {
            setButton(BUTTON_POSITIVE, builder.positiveText, (d, w) -> onPositive());
        }
        if (builder.negativeText != null) {
            setButton(BUTTON_NEGATIVE, builder.negativeText, (d, w) -> {
                if (builder.onNegativeCallback != null) builder.onNegativeCallback.onClick(this, DialogAction.NEGATIVE);
            });
        }
        if (builder.neutralText != null) {
            setButton(BUTTON_NEUTRAL, builder.neutralText, (d, w) -> {
                if (builder.onNeutralCallback != null) builder.onNeutralCallback.onClick(this, DialogAction.NEUTRAL);
            });
        }
        if (builder.cancelListener != null) setOnCancelListener(builder.cancelListener);
        if (builder.dismissListener != null) setOnDismissListener(builder.dismissListener);
        setOnShowListener(d -> {
            if (builder.positiveColor != null && getButton(BUTTON_POSITIVE) != null) {
                getButton(BUTTON_POSITIVE).setTextColor(builder.positiveColor);
            }
            if (builder.negativeColor != null && getButton(BUTTON_NEGATIVE) != null) {
                getButton(BUTTON_NEGATIVE).setTextColor(builder.negativeColor);
            }
        });
    }

    public final View getCustomView() {
        return customView;
    }

    /**
     * The content text; an empty one is hidden.
     */
    public final void setContent(CharSequence text) {
        content.setText(text);
        content.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    private void setMultiChoiceItems(CharSequence[] items) {
        checkedItems = new boolean[items.length];
        if (builder.selectedIndices != null) for (Integer i : builder.selectedIndices) checkedItems[i] = true;
        ListView list = new ListView(getContext());
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_multiple_choice, items));
        for (int i = 0; i < checkedItems.length; i++) list.setItemChecked(i, checkedItems[i]);
        list.setOnItemClickListener((parent, view, position, id) -> checkedItems[position] = list.isItemChecked(position));
        setView(list);
    }

    /**
     * The positive button: with items, hands the checked ones to the multiple-choice callback;
     * then the positive callback.
     */
    private void onPositive() {
        if (builder.items != null && builder.listCallbackMultiChoice != null) {
            ArrayList<Integer> selected = new ArrayList<>();
            ArrayList<CharSequence> texts = new ArrayList<>();
            for (int i = 0; i < checkedItems.length; i++) {
                if (checkedItems[i]) {
                    selected.add(i);
                    texts.add(builder.items.get(i));
                }
            }
            builder.listCallbackMultiChoice.onSelection(this, selected.toArray(new Integer[0]), texts.toArray(new CharSequence[0]));
        }
        if (builder.onPositiveCallback != null) builder.onPositiveCallback.onClick(this, DialogAction.POSITIVE);
    }

    public static class Builder {
        protected final Context context;
        protected CharSequence title;
        protected GravityEnum titleGravity = GravityEnum.START;
        protected CharSequence content;
        protected ArrayList<CharSequence> items;
        protected CharSequence positiveText;
        protected CharSequence neutralText;
        protected CharSequence negativeText;
        protected View customView;
        protected ColorStateList positiveColor;
        protected ColorStateList negativeColor;
        protected SingleButtonCallback onPositiveCallback;
        protected SingleButtonCallback onNegativeCallback;
        protected SingleButtonCallback onNeutralCallback;
        protected ListCallbackMultiChoice listCallbackMultiChoice;
        protected Integer[] selectedIndices;
        protected boolean cancelable = true;
        protected boolean canceledOnTouchOutside = true;
        protected int backgroundColor;
        protected boolean indeterminateProgress;
        protected boolean indeterminateIsHorizontalProgress;
        protected DialogInterface.OnCancelListener cancelListener;
        protected DialogInterface.OnDismissListener dismissListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(int titleRes) {
            title = context.getText(titleRes);
            return this;
        }

        public Builder titleGravity(GravityEnum gravity) {
            titleGravity = gravity;
            return this;
        }

        public Builder content(CharSequence content) {
            if (customView != null) {
                throw new IllegalStateException("You cannot set content() when you're using a custom view.");
            }
            this.content = content;
            return this;
        }

        public Builder items(CharSequence... items) {
            if (customView != null) {
                throw new IllegalStateException("You cannot set items() when you're using a custom view.");
            }
            this.items = new ArrayList<>();
            java.util.Collections.addAll(this.items, items);
            return this;
        }

        public Builder itemsCallbackMultiChoice(Integer[] selectedIndices, ListCallbackMultiChoice callback) {
            this.selectedIndices = selectedIndices;
            this.listCallbackMultiChoice = callback;
            return this;
        }

        /**
         * The stub ignores wrapInScrollView and lets a custom view follow content, items or
         * progress. Material-dialogs wraps the view in a ScrollView when the flag is true and
         * throws IllegalStateException in each of those cases.
         */
        public Builder customView(View view, boolean wrapInScrollView) {
            customView = view;
            return this;
        }

        public Builder positiveText(int textRes) {
            positiveText = context.getText(textRes);
            return this;
        }

        public Builder negativeText(int textRes) {
            negativeText = context.getText(textRes);
            return this;
        }

        public Builder neutralText(int textRes) {
            neutralText = context.getText(textRes);
            return this;
        }

        public Builder positiveColor(int color) {
            positiveColor = ColorStateList.valueOf(color);
            return this;
        }

        public Builder negativeColor(int color) {
            negativeColor = ColorStateList.valueOf(color);
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            onPositiveCallback = callback;
            return this;
        }

        public Builder onNegative(SingleButtonCallback callback) {
            onNegativeCallback = callback;
            return this;
        }

        public Builder onNeutral(SingleButtonCallback callback) {
            onNeutralCallback = callback;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            this.canceledOnTouchOutside = cancelable;
            return this;
        }

        public Builder cancelListener(DialogInterface.OnCancelListener listener) {
            cancelListener = listener;
            return this;
        }

        public Builder dismissListener(DialogInterface.OnDismissListener listener) {
            dismissListener = listener;
            return this;
        }

        public Builder backgroundColor(int color) {
            backgroundColor = color;
            return this;
        }

        /**
         * The stub ignores max, and only indeterminate progress shows a bar, while
         * material-dialogs shows a determinate bar with that maximum when indeterminate is false.
         */
        public Builder progress(boolean indeterminate, int max) {
            if (customView != null) {
                throw new IllegalStateException("You cannot set progress() when you're using a custom view.");
            }
            indeterminateProgress = indeterminate;
            return this;
        }

        public Builder progressIndeterminateStyle(boolean horizontal) {
            indeterminateIsHorizontalProgress = horizontal;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }
    }
}
