package q7;

/**
 * Stand-in for ConsentRequestParameters (unserved UMP SDK): a is tag-for-under-age-of-consent.
 */
public class a_2 {
    public boolean a;

    public a_2() {
    }

    public a_2(a_2 builder) {
        this.a = builder.a;
    }
}
