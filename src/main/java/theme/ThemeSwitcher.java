/*
 * Sets the cached field before the stored key, so the rebuilt screen, reading through Settings,
 * already gets the new theme; then it recreates the screen and calls its afterRecreate.
 */
package theme;

import brivorio.miradio.activities.ActivityApariencia;
import prefs.PreferenceHelper;
import settings.Settings;

/**
 * Applies a theme chosen on the appearance screen: stores it (in memory and as the
 * "AparienciaIndexTema" preference), rebuilds the screen with it and records the choice.
 */
public final class ThemeSwitcher {

    public static void apply(ActivityApariencia activity, Settings settings, int theme) {
        settings.themeIndex = theme;
        PreferenceHelper.getPreferences(activity.getApplicationContext()).edit().putInt("AparienciaIndexTema", theme).apply();
        activity.recreate();
        activity.afterRecreate();
    }
}
