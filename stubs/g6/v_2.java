// Stand-in: minimal form of a minified library type that dead library code in http/RequestBuilder names (PLAN rule 5); nothing runs it.
package g6;

public class v_2 {
    public static int[] q0(java.util.Collection values) {
        return new int[0];
    }
}
