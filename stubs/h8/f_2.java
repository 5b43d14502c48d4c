// Stand-in: minimal form of a minified library type that dead library code in http/RequestBuilder names (PLAN rule 5); nothing runs it.
package h8;

public class f_2 {
    public static void c(boolean check) {
    }

    public static void e(boolean check) {
    }
}
