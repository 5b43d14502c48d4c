package util;

import android.content.Context;
import android.content.res.ColorStateList;

/**
 * material-dialogs' button text colours (DialogUtils.getActionTextStateList; the library cannot be
 * used here): a colour for every state.
 */
public final class ColorUtils {
    public static ColorStateList tintList(Context context, int color) {
        return ColorStateList.valueOf(color);
    }
}
