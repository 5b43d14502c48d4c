// Stand-in: minimal form of a minified library type that dead library code in http/RequestBuilder names (PLAN rule 5); nothing runs it.
package u5;

public class f_2 {
    public f_2(android.accounts.Account account, r.c_2 scopes, String realClientPackage, String realClientClass, j6.a_2 options) {
    }
}
