/*
 * Checks that picking the black background and then theme five on the appearance screen is stored
 * both in the app session and in the preferences. It then checks that the main screen, brought
 * back from the background, rebuilds itself with that theme's colours. The main screen is paused
 * and stopped before the appearance screen opens, and restarted and resumed afterwards, which is
 * the order a user leaving and returning would cause.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import brivorio.miradio.activities.ActivityApariencia;
import brivorio.miradio.activities.ActivityPrincipal;
import brivorio.miradio.global.SesionApp;
import brivorio.miradiomx.R;

/** The appearance screen: a theme and a background, stored, and the open screens follow. */
@RunWith(RobolectricTestRunner.class)
public class AppearanceTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
    }

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void themeFiveOnADarkBackgroundComesBackOnTheMainScreen() {
        ActivityPrincipal before = host.launch();
        host.controller.pause().stop();
        ActivityApariencia appearance = host.open(ActivityApariencia.class);
        appearance.findViewById(R.id.img_fondo_negro).performClick();
        AppHost.waitFor(() -> true);
        appearance.findViewById(R.id.img_tema_05).performClick();
        AppHost.waitFor(() -> true);
        assertEquals(R.style.TEMA_05_OSCURO, ((SesionApp) host.app).currentTheme);
        // The black swatch stores index 2. The 0 is only the fallback for a missing key, so a
        // skipped write fails here.
        assertEquals(2, prefs.PreferenceHelper.getPreferences(host.app).getInt("AparienciaIndexFondo", 0));
        // Back on the main screen, which rebuilds itself with the new theme.
        host.controller.restart().resume();
        // Recreation gives the controller a new activity instance, so waiting for a different
        // object is how the rebuild is detected.
        AppHost.waitFor(() -> host.controller.get() != before);
        ActivityPrincipal after = host.controller.get();
        assertNotSame(before, after);
        assertEquals(host.app.getColor(R.color.TEMA_05_PRIMARY_DARK), after.getWindow().getStatusBarColor());
        // The page area below the lists is dark too, and the rebuilt screen shows its banner again.
        assertEquals(theme.ThemeUtils.getBackgroundColor(host.app), ((ColorDrawable) after.findViewById(R.id.paginador).getBackground()).getColor());
        // The banner container of the rebuilt instance may become visible only after some delay,
        // so this waits rather than asserting once.
        AppHost.waitFor(() -> after.contenedorPublicidad.getVisibility() == View.VISIBLE);
        // The appearance screen marks the chosen swatch.
        android.widget.ImageView five = host.open(ActivityApariencia.class).findViewById(R.id.img_tema_05);
        // The swatch is identified by the drawable resource it was created from, because pixels or
        // view ids cannot tell the selected image apart.
        assertEquals(R.drawable.apariencia_boton_tema_05_seleccionado, org.robolectric.Shadows.shadowOf(five.getDrawable()).getCreatedFromResId());
    }
}
