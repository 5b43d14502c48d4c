package y4;

/**
 * Stand-in for RequestConfiguration (unserved Mobile Ads SDK): nothing set (-1).
 */
public class n_2 {
    public int a = -1;
    public int b = -1;
}
