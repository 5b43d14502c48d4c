package q7;

/**
 * Stand-in for OnConsentInfoUpdateFailureListener (unserved UMP SDK).
 */
public interface b_2 {
    void b(e9.d_2 error);
}
