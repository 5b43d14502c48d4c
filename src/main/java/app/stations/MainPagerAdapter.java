/*
 * Supplies the pages of a ViewPager2 as StationPageFragment instances, where both the page count
 * and the index passed to each fragment depend on whether the flavour has a groups tab.
 */
package app.stations;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import flavor.AppFlavor;

public final class MainPagerAdapter extends FragmentStateAdapter{
	public MainPagerAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle){
		super(fragmentManager, lifecycle);
	}

	@Override
	public int getItemCount(){
		if(AppFlavor.hasNoGroupsTab()){
			return 2;
		}
		else{
			return 3;
		}
	}

	/**
	 * Page 0 is Destacadas, then Locales (when the flavour has it), then Favoritas.
	 */
	@NonNull
	@Override
	public Fragment createFragment(int position){
		// With two pages, position 1 becomes index 2, so positions 0 and 1 create fragments 0 and
		// 2 and index 1 is skipped; with three pages each position passes through unchanged.
		return StationPageFragment.newInstance(AppFlavor.hasNoGroupsTab() && position == 1 ? 2 : position);
	}
}
