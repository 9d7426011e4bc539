/*
 * Turns task completion into a cancellation callback: onComplete ignores tasks that were not
 * canceled and hands a ListenerNotifier to the executor, which checks the listener again under the
 * shared lock before it calls onCanceled.
 */
package app.core;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;

import javax.annotation.concurrent.GuardedBy;

/**
 * Only a canceled completion triggers a notification, which is dispatched on the executor.
 */
final class CompletionListener<T> implements TaskListener<T> {

    final Object lock = new Object();

    @GuardedBy("lock")
    TaskCallbacks.CanceledListener listener;
    private final Executor executor;

    public CompletionListener(@NonNull Executor executor, @NonNull TaskCallbacks.CanceledListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public final void onComplete(@NonNull Task<T> task) {
        if (task.isCanceled()) {
            synchronized (lock) {
                // This is only an early exit; the notifier repeats the check when it runs.
                if (this.listener == null) {
                    return;
                }
            }
            this.executor.execute(new ListenerNotifier(this));
        }
    }
}
