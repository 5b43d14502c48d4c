package androidx.viewpager2.adapter;

import androidx.viewpager2.widget.ViewPager2;

import app.favorites.FavoritesManager;
import brivorio.miradio.activities.ActivityPrincipal;
import flavor.AppFlavor;

/**
 * The app's page-change callback that the build filed under this name. Kind 2, the main screen:
 * when the favourites page shows with a sort pending (the menu's "sort favourites" asked for it
 * from another page), the favourites are sorted.
 */
public final class b_2 extends ViewPager2.OnPageChangeCallback {
    public final int kind;
    public final Object target;

    public b_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onPageSelected(int position) {
        ActivityPrincipal activity = (ActivityPrincipal) target;
        if (activity.bannerVisible && position == (AppFlavor.hasNoGroupsTab() ? 1 : 2)) {
            activity.bannerVisible = false;
            FavoritesManager.getInstance().sortFavorites(activity.getApplicationContext());
        }
    }
}
