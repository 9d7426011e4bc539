/*
 * Runs a delegate after setting the current thread's priority; the new priority is left in place
 * after run returns.
 */
package app.core;

public final class PriorityRunnable implements Runnable {
    private final Runnable delegate;
    private final int priority;

    public PriorityRunnable(Runnable delegate, int priority) {
        this.delegate = delegate;
        this.priority = priority;
    }

    @Override
    public final void run() {
        android.os.Process.setThreadPriority(this.priority);
        this.delegate.run();
    }
}
