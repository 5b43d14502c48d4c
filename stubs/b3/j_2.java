// Stand-in: minimal form of a minified library type that dead library code in http/RequestBuilder names (PLAN rule 5); nothing runs it.
package b3;

public class j_2 {
    public static java.util.UUID a;
}
