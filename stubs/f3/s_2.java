// Stand-in: minimal form of a minified library type that dead library code in http/RequestBuilder names (PLAN rule 5); nothing runs it.
package f3;

public class s_2 {
    public static s_2 u;
}
