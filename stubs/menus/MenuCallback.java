// Stand-in: minimal form of a type that the dead library copy android/support/v4/media/session/SessionDispatcher names (PLAN rule 5); nothing runs it.
package menus;

public interface MenuCallback {
    void onMenuPrepared(MenuModel menu);

    boolean onMenuItemSelected(MenuModel menu, android.view.MenuItem item);
}
