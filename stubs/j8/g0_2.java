// Stand-in: minimal form of a minified library type that dead library code in http/RequestBuilder names (PLAN rule 5); nothing runs it.
package j8;

public class g0_2 {
    public Long a;
    public String b;
    public k1_2 c;
    public l1_2 d;
    public m1_2 e;

    public g0_2(Long a, String b, k1_2 c, l1_2 d, m1_2 e) {
    }
}
