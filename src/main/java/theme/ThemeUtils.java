/*
 * Answers colours from the Settings background and theme indices. Background, text and icon
 * colours are fixed ARGB constants picked by light or dark, while the accent and highlight colours
 * are looked up by name among the app's colour resources.
 */
package theme;

import android.content.Context;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import settings.Settings;

/**
 * Colours of the chosen theme (1 to 20) on the chosen background (light or dark).
 */
public final class ThemeUtils {

    public static boolean isDarkTheme(Context context) {
        // Any background index other than 1 counts as dark, not only 2.
        return Settings.getInstance().getBackgroundIndex(context) != 1;
    }

    /**
     * Themes 17 to 20 are the neutral ones, whose own colour is not used as an accent.
     */
    public static boolean isAlternateTheme(Context context) {
        // Any index of 17 or more answers true.
        return Settings.getInstance().getThemeIndex(context) >= 17;
    }

    public static int getAccentColor(Context context) {
        return themeColor(context, "");
    }

    public static int getHighlightColor(Context context) {
        return themeColor(context, "_DARK");
    }

    private static int themeColor(Context context, String suffix) {
        // Builds the resource name from the two-digit theme number: theme 7 with suffix "_DARK"
        // gives TEMA_07_PRIMARY_DARK. A name with no such colour resource gives id 0, which
        // getColor cannot resolve.
        int id = context.getResources().getIdentifier(String.format("TEMA_%02d_PRIMARY%s",
                Settings.getInstance().getThemeIndex(context), suffix), "color", context.getPackageName());
        return ContextCompat.getColor(context, id);
    }

    public static int getBackgroundColor(Context context) {
        return isDarkTheme(context) ? 0xFF121212 : 0xFFFAFAFA;
    }

    public static int getCardBackgroundColor(Context context) {
        return isDarkTheme(context) ? 0xFF1E1E1E : Color.WHITE;
    }

    public static int getTitleColor(Context context) {
        return isDarkTheme(context) ? Color.WHITE : 0xFF212121;
    }

    public static int getSubtitleColor(Context context) {
        return isDarkTheme(context) ? 0xB3FFFFFF : 0xFF757575;
    }

    /**
     * Picks one of the two fixed icon colours below by background.
     */
    public static int getIconColor(Context context) {
        return isDarkTheme(context) ? getDarkThemeIconColor(context) : getLightThemeIconColor(context);
    }

    public static int getDarkThemeIconColor(Context context) {
        return 0xFFE0E0E0;
    }

    public static int getLightThemeIconColor(Context context) {
        return 0xFF616161;
    }

    public static int getFavoriteOnColor(Context context) {
        return 0xFFFFC107;
    }

    public static int getFavoriteOffColor(Context context) {
        return 0xFF9E9E9E;
    }
}
