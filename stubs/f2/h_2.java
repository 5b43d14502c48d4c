package f2;

/**
 * Stand-in for the Crashlytics background worker (unserved): y runs the work at once.
 */
public class h_2 {
    public void y(Runnable work) {
        work.run();
    }
}
