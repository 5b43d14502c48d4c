// Stand-in: minimal form of a minified library type that dead library code in http/RequestBuilder names (PLAN rule 5); nothing runs it.
package v4;

public class e0_2 {
    public static int a;

    public static boolean a(Object x, Object y) {
        return java.util.Objects.equals(x, y);
    }
}
