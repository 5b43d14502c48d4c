package y4;

/**
 * Stand-in for LoadAdError (unserved Mobile Ads SDK).
 */
public class j_2 extends v4.w_2 {
    public j_2(String message) {
        super(message);
    }
}
