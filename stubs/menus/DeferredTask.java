// Stand-in: minimal form of a type that the dead library copy android/support/v4/media/session/SessionDispatcher names (PLAN rule 5); nothing runs it.
package menus;

public class DeferredTask implements Runnable {
    public DeferredTask(android.support.v4.media.session.SessionDispatcher owner, PopupMenuInfo next, MenuEntry entry, MenuModel menu, int kind) {
    }

    public DeferredTask(android.support.v4.media.session.SessionDispatcher owner, String name, android.os.Bundle params) {
    }

    @Override
    public void run() {
    }
}
