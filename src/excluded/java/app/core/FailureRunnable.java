/*
 * Passes the task's exception to the holder's failure listener while holding the holder's lock,
 * and does nothing when the listener is null.
 */
package app.core;

final class FailureRunnable implements Runnable {
    private final ListenerHolder owner;
    private final Task task;

    FailureRunnable(ListenerHolder owner, Task task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public final void run() {
        synchronized (this.owner.lock) {
            if (this.owner.listener != null) {
                this.owner.listener.onFailure(this.task.getException());
            }
        }
    }
}
