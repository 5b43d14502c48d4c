/*
 * Opens each side-menu entry from the launched main screen and checks what follows. That covers
 * freshly downloaded station lists, the intents handed to other apps, the help dialog, the privacy
 * screen, and the rating dialog that appears at a set launch count. Outgoing intents are read back
 * with AppHost.started, and dialog buttons are pressed with AppHost.dialog and a button constant.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.favorites.FavoritesManager;
import brivorio.miradio.activities.ActivityPrincipal;
import brivorio.miradio.activities.ActivityPrivacidad;
import brivorio.miradiomx.R;

/** The side menu's entries and the rating prompt. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    private AppHost host;
    private ActivityPrincipal activity;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        activity = host.launch();
    }

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void updatingStationsDownloadsTheNewLists() {
        // The server's lists change here, before the menu entry asks for them.
        host.server.update();
        AppHost.menu(activity, R.id.menulateral_boton_actualizar_emisoras);
        // The update adds a fifth featured station and renames the one with id d1.
        AppHost.waitFor(() -> FavoritesManager.getInstance().featured.size() == 5);
        AppHost.waitFor(() -> host.app.getString(R.string.msjEmisorasActualizadas).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Radio Centro 2", FavoritesManager.getInstance().featured.getById("d1").name);
        androidx.recyclerview.widget.RecyclerView featured = AppHost.list(activity, 0);
        // Position 4, the new fifth row, may be off screen, so the list is scrolled and the test
        // waits until that row is laid out.
        featured.scrollToPosition(4);
        AppHost.waitFor(() -> featured.getLayoutManager().findViewByPosition(4) != null);
        assertEquals("Radio Nueva", AppHost.texts(featured.getLayoutManager().findViewByPosition(4)).get(0));
        // Once the update is done, the latest dialog must no longer be showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void shareRateAndRequestHandTheUserToOtherApps() {
        AppHost.menu(activity, R.id.menulateral_boton_compartir_app);
        Intent chooser = host.started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text ends with the store link, the same string the rate entry opens.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(host.app.getString(R.string.urlPlayStore_MX)));

        AppHost.menu(activity, R.id.menulateral_boton_puntuar_app);
        Intent rate = host.started();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(host.app.getString(R.string.urlPlayStore_MX), rate.getDataString());

        AppHost.menu(activity, R.id.menulateral_boton_solicitar_emisora);
        Intent mail = host.started();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(host.app.getString(R.string.SubjectSolicitarEmisora_MX), mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void helpAndThePrivacyPolicyShow() {
        AppHost.menu(activity, R.id.menulateral_boton_ayuda);
        assertTrue(AppHost.texts(AppHost.dialog(0).getWindow().getDecorView()).contains(host.app.getString(R.string.optAyuda)));
        AppHost.dialog(DialogInterface.BUTTON_POSITIVE);

        AppHost.menu(activity, R.id.menulateral_boton_politica_privacidad);
        Intent privacy = host.started();
        // Only the target component is checked here. The privacy screen is then built from the
        // same intent so its text can be read.
        assertEquals(ActivityPrivacidad.class.getName(), privacy.getComponent().getClassName());
        ActivityPrivacidad screen = Robolectric.buildActivity(ActivityPrivacidad.class, privacy).setup().get();
        assertTrue(String.join("\n", AppHost.texts(screen.getWindow().getDecorView())).contains(host.app.getString(R.string.txtPoliticaPrivacidadTexto)));
    }

    @Test
    public void theFifteenthLaunchAsksForARatingAndNeverAgainAfterNever() {
        // The launch in setUp is the first, so this loop relaunches for launches 2 to 14, and none
        // of them may ask for a rating.
        for (int launch = 2; launch < 15; launch++) {
            activity = host.relaunch();
            assertNull(activity.ratingDialog);
        }
        // The fifteenth launch shows the rating dialog with its title.
        activity = host.relaunch();
        assertTrue(activity.ratingDialog.isShowing());
        assertTrue(AppHost.texts(activity.ratingDialog.getWindow().getDecorView()).contains(host.app.getString(R.string.digCalificacionTitulo)));
        // The neutral button is the never choice, so the next launch must not ask again.
        AppHost.dialog(DialogInterface.BUTTON_NEUTRAL);
        activity = host.relaunch();
        assertNull(activity.ratingDialog);
    }
}
