// Stand-in: minimal form of a minified library type that dead library code in http/RequestBuilder names (PLAN rule 5); nothing runs it.
package androidx.activity.result;

public class f_2 {
}
