package app.stations;

import androidx.annotation.NonNull;
import androidx.fragment.app.n0_2;
import androidx.lifecycle.s_2;
import androidx.viewpager2.adapter.d_2;

import config.AppFlavor;

public final class MainPagerAdapter extends d_2{
	public MainPagerAdapter(@NonNull n0_2 fragmentManager, @NonNull s_2 lifecycle){
		super(fragmentManager, lifecycle);
	}

	/**
	 * Page count: two pages for the lite flavor, three for every other flavor.
	 */
	@Override
	public int a(){
		if(AppFlavor.isLiteFlavor()){
			return 2;
		}
		else{
			return 3;
		}
	}
}
