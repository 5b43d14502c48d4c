// Stand-in: minimal form of a minified library type that dead library code in http/RequestBuilder names (PLAN rule 5); nothing runs it.
package s6;

public class f_2 {
    public f_2(int capacity) {
    }

    public static void g(String name, String value) {
    }

    public void m(String name) {
    }

    public void f(String name, String value) {
    }
}
