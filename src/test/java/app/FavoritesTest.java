/*
 * Stars three featured stations in setUp, then reads the favourites page row by row to check the
 * order it shows, both before and after relaunching the activity. Starring, un-starring, the sort
 * menu entry and a drag on a row's handle each change that order. A relaunch must show the same
 * order, which shows it was stored and not only kept in memory. favouritesShown takes the first
 * text of each row on page 2.
 */
package app;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.favorites.FavoritesManager;
import brivorio.miradio.activities.ActivityPrincipal;
import brivorio.miradiomx.R;

/** Favourites: marked from a list, kept across restarts, sorted and reordered by dragging. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {
    private AppHost host;
    private ActivityPrincipal activity;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        activity = host.launch();
        // Radio Fórmula, Ibero Radio and La Mejor, starred on the featured page in that order.
        for (int position : new int[]{3, 2, 1}) {
            // Positions are starred in the order 3, 2, 1, and the favourites page keeps star
            // order, so its first row is the station from featured position 3.
            AppHost.row(activity, 0, position).findViewById(R.id.imgfavorito_filaemisora).performClick();
            AppHost.waitFor(() -> true);
        }
    }

    @After
    public void tearDown() {
        host.close();
    }

    private List<String> favouritesShown() {
        RecyclerView list = AppHost.list(activity, 2);
        List<String> names = new ArrayList<>();
        // findViewByPosition gives null for rows that are not laid out, so this needs every
        // favourite to fit on screen.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(AppHost.texts(list.getLayoutManager().findViewByPosition(i)).get(0));
        }
        return names;
    }

    @Test
    public void starredStationsStayFavouritesAfterARestart() {
        assertEquals(List.of("Radio Fórmula", "Ibero Radio", "La Mejor"), favouritesShown());
        activity = host.relaunch();
        assertEquals(List.of("Radio Fórmula", "Ibero Radio", "La Mejor"), favouritesShown());
        // Un-starring on the favourites page takes it off.
        AppHost.row(activity, 2, 1).findViewById(R.id.imgfavorito_filaemisora).performClick();
        AppHost.waitFor(() -> true);
        // Removing position 1, the middle of the three, leaves the first and last.
        assertEquals(List.of("Radio Fórmula", "La Mejor"), favouritesShown());
    }

    @Test
    public void unstarringTheLastFavouriteBeforeTheListsLoadIsKept() {
        // Removing row 0 twice drops the two stations starred first, which leaves the one from
        // featured position 1 that is played next.
        for (int i = 0; i < 2; i++) {
            AppHost.row(activity, 2, 0).findViewById(R.id.imgfavorito_filaemisora).performClick();
            AppHost.waitFor(() -> true);
        }
        assertEquals(List.of("La Mejor"), favouritesShown());
        AppHost.row(activity, 0, 1).performClick();
        host.waitForState("Reproduciendo");
        // A new process with its lists not loaded yet: the notification unstars the playing station.
        FavoritesManager.instance = null;
        // The singleton is cleared so that the notification's unstar action cannot use lists
        // already held in memory. The second argument of startCommand is the start id.
        host.serviceController.withIntent(new Intent("Notificacion.Accion.Desmarca.Favorito")).startCommand(0, 1);
        activity = host.relaunch();
        assertEquals(List.of(), favouritesShown());
        // A second relaunch shows the empty favourites list was stored, not rebuilt once the lists
        // load.
        activity = host.relaunch();
        assertEquals(List.of(), favouritesShown());
    }

    @Test
    public void sortingOrdersThemByNameAndKeepsTheOrder() {
        AppHost.list(activity, 2);
        AppHost.menu(activity, R.id.menulateral_boton_ordenar_favoritos);
        // Sorting replaces star order with alphabetical name order.
        assertEquals(List.of("Ibero Radio", "La Mejor", "Radio Fórmula"), favouritesShown());
        activity = host.relaunch();
        assertEquals(List.of("Ibero Radio", "La Mejor", "Radio Fórmula"), favouritesShown());
    }

    @Test
    public void draggingARowByItsHandleReordersAndKeepsTheOrder() {
        RecyclerView list = AppHost.list(activity, 2);
        View first = list.getLayoutManager().findViewByPosition(0);
        View handle = first.findViewById(R.id.ic_drag_fila);
        int[] at = new int[2];
        handle.getLocationInWindow(at);
        int[] origin = new int[2];
        list.getLocationInWindow(origin);
        // Touch coordinates are relative to the list, so the handle's window position minus the
        // list's, plus half the handle's size, gives the handle's centre inside the list.
        float x = at[0] - origin[0] + handle.getWidth() / 2f;
        float y = at[1] - origin[1] + handle.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down past the second row's middle, one step at a time as a finger does.
        for (int step = 1; step <= 12; step++) {
            // Each of the twelve moves goes one eighth of a row further, 16 ms apart, so the last
            // one is one and a half rows below the press.
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 16, MotionEvent.ACTION_MOVE, x, y + step * first.getHeight() * 1.5f / 12, 0));
            AppHost.waitFor(() -> true);
        }
        // The release comes 300 ms after the press, at the same point as the last move.
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 300, MotionEvent.ACTION_UP, x, y + first.getHeight() * 1.5f, 0));
        AppHost.waitFor(() -> true);
        // One real second lets the drop settle before the rows are read.
        long end = System.currentTimeMillis() + 1000;
        AppHost.waitFor(() -> System.currentTimeMillis() > end);
        // The first row moved below the second, so the order first, second, third becomes second,
        // first, third.
        assertEquals(List.of("Ibero Radio", "Radio Fórmula", "La Mejor"), favouritesShown());
        activity = host.relaunch();
        assertEquals(List.of("Ibero Radio", "Radio Fórmula", "La Mejor"), favouritesShown());
    }
}
