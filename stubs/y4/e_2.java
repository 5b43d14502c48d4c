package y4;

/**
 * Stand-in for AdRequest (unserved Mobile Ads SDK).
 */
public class e_2 {
    /**
     * Ignores the builder; the SDK's AdRequest takes its settings from it.
     */
    public e_2(i2.f_2 builder) {
    }
}
