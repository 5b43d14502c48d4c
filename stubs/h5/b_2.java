package h5;

/**
 * Stand-in for InterstitialAdLoadCallback (unserved Mobile Ads SDK): v on failure, w with the
 * loaded ad.
 */
public abstract class b_2 {
    public abstract void v(y4.j_2 error);

    public abstract void w(Object ad);
}
