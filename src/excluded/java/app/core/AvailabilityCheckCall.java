/*
 * Settles a pending listener entry on a client connection. execute removes the EventQueues stored
 * under the key; if there is one, it queues the Boolean callback on the client and releases the
 * event queue, and otherwise it reports false. isSatisfied and getFeatures read the same entry
 * without removing it, so they only see it before execute consumes it.
 */
package app.core;

import android.os.RemoteException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class AvailabilityCheckCall extends FeatureCall<Boolean> {
    private final ListenerRegistry.ListenerKey<?> key;

    public AvailabilityCheckCall(ListenerRegistry.ListenerKey<?> listenerKey, ApiCallback<Boolean> apiCallback) {
        super(4, apiCallback);
        this.key = listenerKey;
    }

    @Override
    public final void execute(ClientHolder.ClientConnection<?> connection) throws RemoteException {
        // The entry is removed rather than read, so a second execute with the same key finds
        // nothing and reports false.
        EventQueues queues = (EventQueues) connection.getPendingResults().remove(this.key);
        if (queues != null) {
            queues.callbackQueue.enqueue(connection.getClient(), this.callback);
            queues.eventQueue.release();
            return;
        }
        this.callback.setResult(Boolean.valueOf(false));
    }

    @Override
    @Nullable
    public final EventItem[] getFeatures(ClientHolder.ClientConnection<?> connection) {
        EventQueues queues = (EventQueues) connection.getPendingResults().get(this.key);
        if (queues == null) {
            return null;
        }
        return queues.eventQueue.getFeatures();
    }

    @Override
    public final boolean isSatisfied(ClientHolder.ClientConnection<?> connection) {
        EventQueues queues = (EventQueues) connection.getPendingResults().get(this.key);
        if (queues == null || !queues.eventQueue.isSatisfied()) {
            return false;
        }
        return true;
    }

    @Override
    public final void cancel(@NonNull PendingResultsCanceller pendingResultsCanceller, boolean z) {
    }
}
