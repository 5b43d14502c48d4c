/*
 * Sorts the favourites once they come into view after a sort was asked for from another page. The
 * activity's favoritesSortPending flag carries the request, and this callback on the main screen's
 * pager consumes it.
 */
package app.stations;

import androidx.viewpager2.widget.ViewPager2;

import app.favorites.FavoritesManager;
import brivorio.miradio.activities.ActivityPrincipal;
import flavor.AppFlavor;

/**
 * The main screen's page-change callback: when the favourites page shows with a sort pending (the
 * menu's "sort favourites" asked for it from another page), the favourites are sorted.
 */
public final class FavoritesSortPageCallback extends ViewPager2.OnPageChangeCallback {
    public final ActivityPrincipal activity;

    public FavoritesSortPageCallback(ActivityPrincipal activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // The favourites page is index 2 with the groups tab and 1 without it;
        // AppFlavor.hasNoGroupsTab returns false here, so it is 2.
        if (activity.favoritesSortPending && position == (AppFlavor.hasNoGroupsTab() ? 1 : 2)) {
            // The flag is cleared before sorting, so the sort runs once per request and not on
            // every later return to the page.
            activity.favoritesSortPending = false;
            FavoritesManager.getInstance().sortFavorites(activity.getApplicationContext());
        }
    }
}
