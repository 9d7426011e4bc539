/*
 * Chains one task onto another: when the first task completes, a ContinuationRunnable on the given
 * executor runs the continuation, and this same object then listens to the task that comes back,
 * copying its success, failure or cancellation into resultSource.
 */
package app.core;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;

final class ContinueWithListener<TResult, TContinuationResult> implements
        SuccessListener<TContinuationResult>,
        FailureListener,
        TaskCallbacks.CanceledListener,
        TaskListener<TResult> {

    /**
     * Package-private, like resultSource, so that ContinuationRunnable can run it and fail the
     * result directly.
     */
    final TaskContinuations.Continuation<TResult, Task<TContinuationResult>> continuation;

    final TaskCompletionSource<TContinuationResult> resultSource;

    private final Executor executor;

    public ContinueWithListener(@NonNull Executor executor, @NonNull TaskContinuations.Continuation<TResult,
            Task<TContinuationResult>> continuation, @NonNull TaskCompletionSource<TContinuationResult> resultSource) {
        this.executor = executor;
        this.continuation = continuation;
        this.resultSource = resultSource;
    }

    @Override
    public final void onComplete(@NonNull Task<TResult> task) {
        // Every call hands the task to the executor, and the task's outcome is not checked here.
        executor.execute(new ContinuationRunnable(this, task));
    }

    @Override
    public final void onSuccess(TContinuationResult result) {
        resultSource.setResult(result);
    }

    @Override
    public final void onFailure(@NonNull Exception exception) {
        resultSource.setException(exception);
    }

    @Override
    public final void onCanceled() {
        resultSource.setCanceled();
    }
}
