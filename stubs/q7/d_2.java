package q7;

/**
 * Stand-in for OnConsentFormDismissedListener (unserved UMP SDK).
 */
public interface d_2 {
    void a(e9.d_2 error);
}
