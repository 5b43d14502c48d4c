// Stand-in: minimal form of a minified library type that dead library code in http/RequestBuilder names (PLAN rule 5); nothing runs it.
package j8;

public class k0_2 {
    public k0_2(String type, String reason, s1_2 frames, f1_2 cause, Integer overflowCount) {
    }
}
