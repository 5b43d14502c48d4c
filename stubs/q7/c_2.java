package q7;

/**
 * Stand-in for OnConsentFormLoadSuccessListener (unserved UMP SDK).
 */
public interface c_2 {
    void a(g6.i_2 form);
}
