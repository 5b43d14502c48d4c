// Stand-in: minimal form of a minified library type that dead library code in http/RequestBuilder names (PLAN rule 5); nothing runs it.
package ab;

public class z_2 {
    public Object a;
    public Object b;
    public Headers c;
    public Object d;
    public Object e;

    public z_2(http.RequestBuilder builder) {
    }

    public static class Headers {
        public Object c() {
            return null;
        }
    }
}
