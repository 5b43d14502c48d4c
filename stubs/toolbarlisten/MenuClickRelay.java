// Stand-in: minimal form of a type that the dead library copy android/support/v4/media/session/SessionDispatcher names (PLAN rule 5); nothing runs it.
package toolbarlisten;

public class MenuClickRelay implements androidx.appcompat.widget.j4_2 {
    public Object bridge;
}
