/*
 * Lets rows that implement Draggable be dragged but never swiped. At each step the favourite moves
 * in FavoritesManager's list and in the adapter, and the whole list is written to "favoritas.xml"
 * when the touch ends. Long-press dragging is off, so a drag starts only through the
 * ItemTouchHelper's startDrag.
 */
package app.touch;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;

import app.favorites.FavoritesManager;
import app.stations.FavoriteListAdapter;
import prefs.PreferenceHelper;

/**
 * Drag to reorder the favourites: a row moves as it is dragged, and the order is saved when it
 * is dropped.
 */
public final class ItemTouchCallback extends ItemTouchHelper.Callback {
    public final FavoriteListAdapter adapter;

    public ItemTouchCallback(FavoriteListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // A list moves rows vertically only; a grid also moves them sideways, because neighbours
        // there sit left and right.
        int drag = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            drag |= ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        }
        // The swipe flags are 0, so onSwiped is never reached. Rows that aren't Draggable also get
        // 0 drag flags and cannot move.
        return makeMovementFlags(viewHolder instanceof Draggable ? drag : 0, 0);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
        // Each call swaps the row with the neighbour it passes, so a drag from 0 to 3 swaps (0,1),
        // (1,2) and (2,3) and shifts the rows between up by one. The list and the adapter must
        // change together, or the rows shown drift from the data.
        Collections.swap(FavoritesManager.getInstance().favorites, from.getAdapterPosition(), to.getAdapterPosition());
        adapter.notifyItemMoved(from.getAdapterPosition(), to.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // This runs when the touch ends, after a drop or a cancel, and it saves the list even when
        // its order didn't change.
        PreferenceHelper.saveStations(recyclerView.getContext(), FavoritesManager.getInstance().favorites, "favoritas.xml");
    }
}
