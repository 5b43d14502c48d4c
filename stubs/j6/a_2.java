// Stand-in: minimal form of a minified library type that dead library code in http/RequestBuilder names (PLAN rule 5); nothing runs it.
package j6;

public class a_2 {
    public static a_2 b;
}
