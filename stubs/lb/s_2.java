package lb;

/**
 * Stand-in for the Play services precondition helper (unserved): checkState.
 */
public class s_2 {
    public static void v(String message, boolean condition) {
        if (!condition) throw new IllegalStateException(message);
    }
}
