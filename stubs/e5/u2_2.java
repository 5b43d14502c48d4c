package e5;

/**
 * Stand-in (unserved Mobile Ads SDK): the request configuration as sent to the settings manager.
 */
public class u2_2 {
    public u2_2(y4.n_2 configuration) {
    }
}
