// Stand-in: minimal form of a minified library type that dead library code in http/RequestBuilder names (PLAN rule 5); nothing runs it.
package f3;

public class d0_2 {
    public static c3.e_2 J;
}
