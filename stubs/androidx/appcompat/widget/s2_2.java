// Stand-in: minimal form of a type that the dead library copy android/support/v4/media/session/SessionDispatcher names (PLAN rule 5); nothing runs it.
package androidx.appcompat.widget;

public interface s2_2 {
    void p(menus.MenuModel menu, menus.MenuEntry entry);

    void r(menus.MenuModel menu, android.view.MenuItem item);
}
