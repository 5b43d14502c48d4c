package i2;

/**
 * Stand-in for AdRequest.Builder (unserved Mobile Ads SDK).
 */
public class f_2 {
    public f_2(int kind) {
    }
}
