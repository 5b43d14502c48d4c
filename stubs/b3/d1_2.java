// Stand-in: minimal form of a minified library type that dead library code in http/RequestBuilder names (PLAN rule 5); nothing runs it.
package b3;

public class d1_2 {
    public Local H;

    public static class Local {
        public w0_2 c;
    }
}
