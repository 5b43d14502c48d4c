/*
 * Launches the main screen against the test station server and checks its tabs, the featured and
 * local lists it downloads, expanding groups on the local page, and the view-mode button.
 * AppHost.list reads the list on a given page: 0 for featured, 1 for local and 2 for favourites,
 * matching the tab order asserted in the first test.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.favorites.FavoritesManager;
import brivorio.miradio.activities.ActivityPrincipal;
import brivorio.miradiomx.R;

/**
 * The main screen and its station lists, run from the launcher entry against the stand-in
 * station server.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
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
    public void launchShowsToolbarTabsAndTheServersFeaturedStations() {
        ActivityPrincipal activity = host.launch();
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Destacadas", tabs.getTabAt(0).getText().toString());
        assertEquals("Locales", tabs.getTabAt(1).getText().toString());
        assertEquals("Favoritas", tabs.getTabAt(2).getText().toString());
        List<String> texts = AppHost.texts(activity.getWindow().getDecorView());
        // The whole text list is the failure message, so a failed check shows everything that was
        // on screen.
        assertTrue(texts.toString(), texts.contains("Radio Centro") && texts.contains("Radio Fórmula"));
        assertTrue(host.server.requests.contains("/destacadas.xml"));
        assertTrue(host.server.requests.contains("/locales.xml"));
    }

    @Test
    public void aGroupExpandsAndCollapsesBelowAGroupWithNoStations() {
        // For this test the server adds a group that has no stations.
        host.server.emptyGroup = true;
        ActivityPrincipal activity = host.launch();
        RecyclerView groups = AppHost.list(activity, 1);
        assertEquals(5, groups.getAdapter().getItemCount());
        // Clicking the row at position 2 expands it, and the adapter count goes from 5 to 8 as its
        // three stations are added as rows.
        groups.getLayoutManager().findViewByPosition(2).performClick();
        AppHost.waitFor(() -> true);
        assertEquals(8, groups.getAdapter().getItemCount());
        assertTrue(AppHost.texts(groups).contains("Stereo Joya"));
        // A second click on the same position collapses the group, and the count goes back to 5.
        groups.getLayoutManager().findViewByPosition(2).performClick();
        AppHost.waitFor(() -> true);
        assertEquals(5, groups.getAdapter().getItemCount());
    }

    @Test
    public void theViewModeButtonSwitchesEveryPageToAGrid() {
        ActivityPrincipal activity = host.launch();
        activity.findViewById(R.id.ic_modoVista).performClick();
        AppHost.waitFor(() -> true);
        assertTrue(AppHost.list(activity, 0).getLayoutManager() instanceof GridLayoutManager);
        assertTrue(AppHost.list(activity, 1).getLayoutManager() instanceof GridLayoutManager);
        assertTrue(AppHost.list(activity, 2).getLayoutManager() instanceof GridLayoutManager);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ic_modoVista).getVisibility());
        // Switching the view mode must leave the featured list at its four stations.
        assertTrue(FavoritesManager.getInstance().featured.size() == 4);
    }
}
