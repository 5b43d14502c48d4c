package d8;

/**
 * Stand-in for FirebaseCrashlytics (unserved): its core a holds the controller g that records the
 * non-fatal reports.
 */
public class c_2 {
    public final Core a = new Core();

    public static class Core {
        public final h8.k_2 g = new h8.k_2();
    }
}
