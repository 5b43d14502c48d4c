/*
 * A click handler tied to one tile of the appearance screen by a fixed index: each click either
 * switches the background or asks ThemeSwitcher for a theme number, and does nothing when the
 * stored value already matches. A background switch (indexes 0 and 11) writes the Settings
 * singleton field and the "AparienciaIndexFondo" preference, then recreates the activity and calls
 * its afterRecreate. Theme switches pass the activity, the Settings singleton and the target
 * number to ThemeSwitcher.apply. The index-to-theme mapping is not sequential: 1–10 give 9–18,
 * 12–13 give 19–20, 14–20 give 1–7, and any other value gives 8.
 */
package app.base;

import android.content.Context;
import android.view.View;

import settings.Settings;
import brivorio.miradio.activities.ActivityApariencia;
import prefs.PreferenceHelper;
import theme.ThemeSwitcher;

/**
 * Clase para asociar a cada objeto dependiendo de su índice la acción de su onClick
 */
public final class AppearanceClickListener implements View.OnClickListener {
    /**
     * Chooses the branch in onClick; it is set once by the constructor and never changes, so each
     * tile needs its own listener instance.
     */
    public final int index;
    /**
     * Supplies the application context for Settings and preferences, and is the target of
     * recreation and theme switching.
     */
    public final ActivityApariencia activity;

    @Override
    public final void onClick(View view) {
        //Los índices 0 y 11 cambian el fondo (2 oscuro, 1 claro); el resto cambia el tema
        switch (index) {
            // Dark background. The current value is checked first, so tapping the already-selected
            // tile does not rebuild the screen.
            case 0:
                if (Settings.getInstance().getBackgroundIndex(activity.getApplicationContext()) != 2) {
                    Settings settings = Settings.getInstance();
                    Context applicationContext = activity.getApplicationContext();
                    // Both the in-memory singleton field and the persisted preference are written,
                    // so the running value and the saved one agree.
                    settings.backgroundIndex = 2;
                    // apply() queues the write without blocking the click handler.
                    PreferenceHelper.getPreferences(applicationContext).edit().putInt("AparienciaIndexFondo", 2).apply();
                    // afterRecreate is called on this same instance right after recreate() is
                    // requested, so any follow-up work it does must not depend on the new
                    // instance.
                    activity.recreate();
                    activity.afterRecreate();
                }
                break;
            // Example: index 1 maps to theme 9, and ThemeSwitcher is skipped if getThemeIndex
            // already returns 9.
            case 1:
                if (Settings.getInstance().getThemeIndex(activity.getApplicationContext()) != 9)
                    ThemeSwitcher.apply(activity, Settings.getInstance(), 9);
                break;
            case 2:
                if (Settings.getInstance().getThemeIndex(activity.getApplicationContext()) != 10)
                    ThemeSwitcher.apply(activity, Settings.getInstance(), 10);
                break;
            case 3:
                if (Settings.getInstance().getThemeIndex(activity.getApplicationContext()) != 11)
                    ThemeSwitcher.apply(activity, Settings.getInstance(), 11);
                break;
            case 4:
                if (Settings.getInstance().getThemeIndex(activity.getApplicationContext()) != 12)
                    ThemeSwitcher.apply(activity, Settings.getInstance(), 12);
                break;
            case 5:
                if (Settings.getInstance().getThemeIndex(activity.getApplicationContext()) != 13)
                    ThemeSwitcher.apply(activity, Settings.getInstance(), 13);
                break;
            case 6:
                if (Settings.getInstance().getThemeIndex(activity.getApplicationContext()) != 14)
                    ThemeSwitcher.apply(activity, Settings.getInstance(), 14);
                break;
            case 7:
                if (Settings.getInstance().getThemeIndex(activity.getApplicationContext()) != 15)
                    ThemeSwitcher.apply(activity, Settings.getInstance(), 15);
                break;
            case 8:
                if (Settings.getInstance().getThemeIndex(activity.getApplicationContext()) != 16)
                    ThemeSwitcher.apply(activity, Settings.getInstance(), 16);
                break;
            case 9:
                if (Settings.getInstance().getThemeIndex(activity.getApplicationContext()) != 17)
                    ThemeSwitcher.apply(activity, Settings.getInstance(), 17);
                break;
            case 10:
                if (Settings.getInstance().getThemeIndex(activity.getApplicationContext()) != 18)
                    ThemeSwitcher.apply(activity, Settings.getInstance(), 18);
                break;
            // Light background: the same steps as index 0, with value 1 in both the field and the
            // preference.
            case 11:
                if (Settings.getInstance().getBackgroundIndex(activity.getApplicationContext()) != 1) {
                    Settings settings = Settings.getInstance();
                    Context applicationContext = activity.getApplicationContext();
                    settings.backgroundIndex = 1;
                    PreferenceHelper.getPreferences(applicationContext).edit().putInt("AparienciaIndexFondo", 1).apply();
                    activity.recreate();
                    activity.afterRecreate();
                }
                break;
            // Indexes 12 and 13 continue the 9–18 run with themes 19 and 20; index 11 sits between
            // them because it is the second background tile.
            case 12:
                if (Settings.getInstance().getThemeIndex(activity.getApplicationContext()) != 19)
                    ThemeSwitcher.apply(activity, Settings.getInstance(), 19);
                break;
            case 13:
                if (Settings.getInstance().getThemeIndex(activity.getApplicationContext()) != 20)
                    ThemeSwitcher.apply(activity, Settings.getInstance(), 20);
                break;
            // From here the theme is the index minus 13: for example, index 17 gives theme 4 and
            // index 20 gives theme 7.
            case 14:
                if (Settings.getInstance().getThemeIndex(activity.getApplicationContext()) != 1)
                    ThemeSwitcher.apply(activity, Settings.getInstance(), 1);
                break;
            case 15:
                if (Settings.getInstance().getThemeIndex(activity.getApplicationContext()) != 2)
                    ThemeSwitcher.apply(activity, Settings.getInstance(), 2);
                break;
            case 16:
                if (Settings.getInstance().getThemeIndex(activity.getApplicationContext()) != 3)
                    ThemeSwitcher.apply(activity, Settings.getInstance(), 3);
                break;
            case 17:
                if (Settings.getInstance().getThemeIndex(activity.getApplicationContext()) != 4)
                    ThemeSwitcher.apply(activity, Settings.getInstance(), 4);
                break;
            case 18:
                if (Settings.getInstance().getThemeIndex(activity.getApplicationContext()) != 5)
                    ThemeSwitcher.apply(activity, Settings.getInstance(), 5);
                break;
            case 19:
                if (Settings.getInstance().getThemeIndex(activity.getApplicationContext()) != 6)
                    ThemeSwitcher.apply(activity, Settings.getInstance(), 6);
                break;
            case 20:
                if (Settings.getInstance().getThemeIndex(activity.getApplicationContext()) != 7)
                    ThemeSwitcher.apply(activity, Settings.getInstance(), 7);
                break;
            // Catches index 21 and any value outside 0–20, negatives included, and sends them all
            // to theme 8.
            default:
                if (Settings.getInstance().getThemeIndex(activity.getApplicationContext()) != 8)
                    ThemeSwitcher.apply(activity, Settings.getInstance(), 8);
                break;
        }
    }

    /**
     * Constructor
     * @param activity La activity a la cual pertenece el objeto
     * @param index La id del objeto que lo reconocerá
     */
    public AppearanceClickListener(ActivityApariencia activity, int index) {
        // The fields are final, so the activity and index given here stay fixed for the listener's
        // lifetime.
        super();
        this.index = index;
        this.activity = activity;
    }
}
