// Stand-in: minimal form of the minified Kotlin Intrinsics that the dead copy util/errors names (PLAN rule 5).
package f7;

public class e_2 {
    public static void h(Object value, String name) {
        if (value == null) throw new NullPointerException(name + " must not be null");
    }

    public static void i(Object value, String name) {
        h(value, name);
    }

    public static boolean b(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }
}
