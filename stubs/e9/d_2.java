package e9;

/**
 * Stand-in for the UMP SDK's FormError (unserved).
 */
public class d_2 {
    public final String message;

    public d_2(String message) {
        this.message = message;
    }
}
