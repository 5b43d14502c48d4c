package e5;

/**
 * Stand-in (unserved Mobile Ads SDK): the initialisation listener handed to the settings manager.
 */
public class h2_2 {
    public h2_2(i2_2 settings) {
    }
}
