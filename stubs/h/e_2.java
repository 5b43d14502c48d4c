package h;

/**
 * Stand-in for FullScreenContentCallback (unserved Mobile Ads SDK): h dismissed, i failed to
 * show, j showed.
 */
public abstract class e_2 {
    public e_2(Object unused) {
    }

    public abstract void h();

    public abstract void i(v4.w_2 error);

    public abstract void j();
}
