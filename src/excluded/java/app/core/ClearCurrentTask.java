/*
 * Runnable that releases the owner's current callback with false, then clears owner.current, then
 * has the scheduler schedule a null callback, so nothing is left current.
 */
package app.core;

final class ClearCurrentTask implements Runnable {
    private final TaskCallback callback;
    private final TaskOwner owner;

    ClearCurrentTask(TaskOwner owner, TaskCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void run() {
        TaskOwner.releaseCallback(this.owner, this.callback, false);
        this.owner.current = null;
        this.owner.getScheduler().schedule((TaskCallback) null);
    }
}
