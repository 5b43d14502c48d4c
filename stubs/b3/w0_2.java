// Stand-in: minimal form of a minified library type that dead library code in http/RequestBuilder names (PLAN rule 5); nothing runs it.
package b3;

public class w0_2 {
    public java.util.UUID a;
    public android.net.Uri b;
    public java.util.Map c;
    public boolean d;
    public boolean e;
    public boolean f;
    public java.util.Collection g;
    public byte[] h;
}
