package e5;

/**
 * Stand-in (unserved Mobile Ads SDK): the flag store; every flag reads false.
 */
public class q_2 {
    public static final q_2 d = new q_2();
    public final Flags c = new Flags();

    public static class Flags {
        public Object a(Object flag) {
            return Boolean.FALSE;
        }
    }
}
