/*
 * Runs a continuation on the executor and connects the task it returns to the owner's result
 * source. A thrown exception or a null task fails that source directly; otherwise the owner is
 * registered on the returned task to forward its outcome.
 */
package app.core;

import com.google.android.gms.tasks.RuntimeExecutionException;

final class ContinuationRunnable implements Runnable {

    private final ContinueWithListener owner;
    private final Task task;

    ContinuationRunnable(ContinueWithListener owner, Task task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public final void run() {
        Task then;
        try {
            then = (Task) this.owner.continuation.then(task);
        } catch (RuntimeExecutionException e) {
            if (e.getCause() instanceof Exception) {
                this.owner.resultSource.setException((Exception) e.getCause());
                return;
            }
            this.owner.resultSource.setException(e);
            return;
        } catch (Exception e2) {
            this.owner.resultSource.setException(e2);
            return;
        }
        if (then == null) {
            this.owner.onFailure(new NullPointerException("Continuation returned null"));
            return;
        }
        // Success, failure and cancellation of the inner task are forwarded on the main thread.
        then.addOnSuccessListener(TaskExecutors.MAIN_THREAD, this.owner);
        then.addOnFailureListener(TaskExecutors.MAIN_THREAD, this.owner);
        then.addOnCanceledListener(TaskExecutors.MAIN_THREAD, this.owner);
    }
}
