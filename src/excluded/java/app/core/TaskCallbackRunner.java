/*
 * Bridges one Task to the worker and listener held by a TaskWorker: a cancelled task cancels the
 * listener, otherwise the worker's return value completes it, and any exception it throws fails it
 * instead.
 */
package app.core;

import com.google.android.gms.tasks.RuntimeExecutionException;

final class TaskCallbackRunner implements Runnable {

    private final TaskWorker callback;
    private final Task task;

    TaskCallbackRunner(TaskWorker callback, Task task) {
        this.callback = callback;
        this.task = task;
    }

    @Override
    public final void run() {
        if (task.isCanceled()) {
            this.callback.listener.cancel();
            return;
        }

        Object result;
        try {
            result = callback.worker.execute(task);
        } catch (RuntimeExecutionException e) {
            // An Exception cause is unwrapped for the listener; an Error cause or no cause leaves
            // the wrapper itself.
            if (e.getCause() instanceof Exception) {
                this.callback.listener.setException((Exception) e.getCause());
            } else {
                this.callback.listener.setException(e);
            }
            return;
        } catch (Exception e) {
            this.callback.listener.setException(e);
            return;
        }
        this.callback.listener.setResult(result);
    }
}
