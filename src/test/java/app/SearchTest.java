/*
 * Checks the search screen end to end under Robolectric. setUp starts the main activity through
 * AppHost, taps the toolbar's search icon, asserts that the recorded intent targets
 * ActivityBuscador and builds that activity from the same intent, so each test begins where a user
 * would. One test follows a partial query to a single result; tapping it plays station s1, closes
 * the search screen and turns the main pager. The other follows an unmatched query to a request
 * sent by email.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import brivorio.miradio.activities.ActivityBuscador;
import brivorio.miradio.activities.ActivityPrincipal;
import brivorio.miradiomx.R;

/** The search screen, opened from the main screen's toolbar. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private AppHost host;
    private ActivityPrincipal main;
    private ActivityBuscador search;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        main = host.launch();
        main.findViewById(R.id.ic_searchview).performClick();
        // Robolectric records the intent instead of starting the activity, so the search activity
        // is built by hand below from that same intent, keeping whatever the main screen put in
        // it.
        Intent started = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityBuscador.class.getName(), started.getComponent().getClassName());
        search = Robolectric.buildActivity(ActivityBuscador.class, started).setup().get();
    }

    @After
    public void tearDown() {
        // JUnit runs this after every test, failed ones included.
        host.close();
    }

    @Test
    public void partOfANameFindsTheStationAndPickingItPlaysAndSelectsIt() {
        RecyclerView results = AppHost.search(search, "mar");
        assertEquals(1, results.getAdapter().getItemCount());
        assertEquals("Radio Mar", AppHost.texts(results.getChildAt(0)).get(0));
        results.getChildAt(0).performClick();
        host.waitForState("Reproduciendo");
        assertEquals("s1", host.service.station.id);
        assertTrue(search.isFinishing());
        // The main screen turns to the local stations' page, where the station is.
        AppHost.waitFor(() -> ((ViewPager2) main.findViewById(R.id.paginador)).getCurrentItem() == 1);
    }

    @Test
    public void noMatchOffersToRequestTheStationByEmail() {
        RecyclerView results = AppHost.search(search, "zzzz");
        assertEquals(0, results.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, search.findViewById(R.id.contenedor_sin_resultados).getVisibility());
        search.findViewById(R.id.btnSolicitar_Emisora).performClick();
        Intent mail = Shadows.shadowOf(search).getNextStartedActivity();
        // A chooser wraps the real intent in EXTRA_INTENT, so unwrapping it lets the checks pass
        // whether or not a chooser is used.
        if (Intent.ACTION_CHOOSER.equals(mail.getAction())) mail = mail.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
    }
}
