// Stand-in: minimal form of a minified library type that dead library code in http/RequestBuilder names (PLAN rule 5); nothing runs it.
package f3;

public class i_2 extends s_2 {
    public java.util.List R = new java.util.ArrayList();
    public int a0;
    public byte[] b0;

    public i_2(java.util.UUID uuid, c3.e_2 provider, e0_2 callback, java.util.HashMap parameters, boolean multiSession,
               int[] trackTypes, boolean playClear, u4.y_2 policy, long timeout) {
    }
}
