// Stand-in: minimal form of a minified library type that dead library code in http/RequestBuilder names (PLAN rule 5); nothing runs it.
package com.google.android.gms.internal.ads;

public class oa_2 {
    public int d(Object base, String url) {
        return 0;
    }

    public ab.t a() {
        return null;
    }
}
