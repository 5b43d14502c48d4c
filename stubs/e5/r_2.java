package e5;

/**
 * Stand-in (unserved Mobile Ads SDK): wraps the app's full-screen content callback.
 */
public class r_2 {
    public final h.e_2 callback;

    public r_2(h.e_2 callback) {
        this.callback = callback;
    }
}
