package g5;

/**
 * Stand-in for the Crashlytics worker's wrapper task (unserved): runs the wrapped work.
 */
public class a0_2 implements Runnable {
    private final Runnable task;

    public a0_2(f2.h_2 worker, Runnable task, int kind) {
        this.task = task;
    }

    @Override
    public void run() {
        task.run();
    }
}
