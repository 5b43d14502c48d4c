/*
 * Builds a bare RecyclerView for one pager page and wires it into the shared FavoritesManager.
 * Pages 0 and 1 get a new layout manager, grid or list by the grid-mode setting, and a
 * StationListAdapter of the same kind, all stored in the manager's fields. Any other page hands
 * the view to the manager's setupRecycler. Each new view replaces whatever an earlier view left in
 * those fields.
 */
package app.stations;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.favorites.FavoritesManager;
import settings.Settings;

/**
 * One page of the main screen: 0 the featured stations, 1 the local stations by group, 2 the
 * favourites. Its list and layout manager are kept in FavoritesManager, where the screen reads
 * them.
 */
public final class StationPageFragment extends Fragment {

    /**
     * The page number is kept in the arguments bundle under "pagina", so a fragment the system
     * rebuilds gets the same page back.
     */
    public static StationPageFragment newInstance(int page) {
        StationPageFragment fragment = new StationPageFragment();
        Bundle args = new Bundle();
        args.putInt("pagina", page);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView view = new RecyclerView(inflater.getContext());
        Context context = inflater.getContext().getApplicationContext();
        FavoritesManager manager = FavoritesManager.getInstance();
        boolean grid = Settings.getInstance().isGridMode(context);
        // requireArguments throws if the fragment was made without newInstance.
        switch (requireArguments().getInt("pagina")) {
            case 0:
                // After these two lines exactly one field of the pair is non-null, matching the
                // grid-mode setting.
                manager.favoritesGridLayout = grid ? new GridLayoutManager(context, FavoritesManager.getSpanCount(context)) : null;
                manager.favoritesLinearLayout = grid ? null : new LinearLayoutManager(context);
                view.setLayoutManager(grid ? manager.favoritesGridLayout : manager.favoritesLinearLayout);
                view.setAdapter(manager.adapterFeatured = new StationListAdapter(0));
                break;
            case 1:
                manager.gridLayoutAlt = grid ? new GridLayoutManager(context, FavoritesManager.getSpanCount(context)) : null;
                manager.linearLayoutAlt = grid ? null : new LinearLayoutManager(context);
                if (grid) {
                    // A group row takes the whole width; its stations fill the columns below it.
                    manager.gridLayoutAlt.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            // With 3 columns, a header (type 0) gets span 3 and a station gets
                            // span 1, so three stations share each row below it. The position
                            // indexes groupedItems, so that list must match the adapter's rows.
                            return manager.groupedItems.get(position).type == 0 ? manager.gridLayoutAlt.getSpanCount() : 1;
                        }
                    });
                }
                view.setLayoutManager(grid ? manager.gridLayoutAlt : manager.linearLayoutAlt);
                view.setAdapter(manager.adapterGroups = new StationListAdapter(1));
                break;
            default:
                // Both fields are cleared before setupRecycler, so neither keeps a layout manager
                // from an earlier view of this page.
                manager.gridLayout = null;
                manager.linearLayout = null;
                manager.setupRecycler(view);
        }
        return view;
    }
}
