package w0;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * The side panel's listener as the main menu writes it: a DrawerLayout.DrawerListener whose
 * events carry no view.
 */
public interface PanelListener extends DrawerLayout.DrawerListener {
    void onMenuSelected();

    void onPanelSlide(float slideOffset);

    void onPanelOpened();

    void onPanelClosed();

    @Override
    default void onDrawerClosed(View drawerView) {
        onMenuSelected();
    }

    @Override
    default void onDrawerSlide(View drawerView, float slideOffset) {
        onPanelSlide(slideOffset);
    }

    @Override
    default void onDrawerOpened(View drawerView) {
        onPanelOpened();
    }

    @Override
    default void onDrawerStateChanged(int newState) {
        onPanelClosed();
    }
}
