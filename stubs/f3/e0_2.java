// Stand-in: the minified result holder that http/RequestBuilder builds and returns (PLAN rule 5): its iTunes search
// fills a (artwork address) and d (album page); the dead DRM path fills d with headers.
package f3;

public class e0_2 {
    public String a;
    public Object d;

    public e0_2() {
    }

    public e0_2(String url, boolean forceDefault, u4.k_2 factory) {
        this.a = url;
        this.d = new java.util.HashMap();
    }
}
