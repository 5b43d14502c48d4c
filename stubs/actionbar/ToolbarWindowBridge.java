// Stand-in: minimal form of a type that the dead library copy android/support/v4/media/session/SessionDispatcher names (PLAN rule 5); nothing runs it.
package actionbar;

public class ToolbarWindowBridge {
    public android.view.Window.Callback windowCallback;
}
