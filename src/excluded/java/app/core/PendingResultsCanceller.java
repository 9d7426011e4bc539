/*
 * Tracks pending API results and client callbacks, and fails them in bulk with a given status.
 * Both maps have weak keys, so an entry goes away once its result or callback is garbage
 * collected, and both are synchronized. The Boolean value decides whether cancelAll touches an
 * entry, while forceCancelAll fails every entry.
 */
package app.core;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class PendingResultsCanceller {
    private final Map<BasePendingResult<?>, Boolean> pendingResults = Collections.synchronizedMap(new WeakHashMap());
    private final Map<ApiCallback<?>, Boolean> pendingClientResults = Collections.synchronizedMap(new WeakHashMap());

    final boolean hasPending() {
        return !this.pendingResults.isEmpty() || !this.pendingClientResults.isEmpty();
    }

    public final void cancelAll() {
        cancelPending(false, ClientHolder.CANCELED);
    }

    public final void forceCancelAll() {
        cancelPending(true, CommonStatus.FORCE_CANCELED);
    }

    private final void cancelPending(boolean forceFail, Status status) {
        Map results;
        synchronized (this.pendingResults) {
            // Iterating a synchronized map requires holding its lock, so each map is copied under
            // its lock and the failure calls below run unlocked while other threads may change the
            // originals.
            results = new HashMap(this.pendingResults);
        }
        Map clientResults;
        synchronized (this.pendingClientResults) {
            clientResults = new HashMap(this.pendingClientResults);
        }
        for (Map.Entry entry : (Set<Map.Entry>) results.entrySet()) {
            if (forceFail || ((Boolean) entry.getValue()).booleanValue()) {
                ((BasePendingResult) entry.getKey()).zab(status);
            }
        }
        for (Map.Entry clientEntry : (Set<Map.Entry>) clientResults.entrySet()) {
            if (forceFail || ((Boolean) clientEntry.getValue()).booleanValue()) {
                ((ApiCallback) clientEntry.getKey()).fail(new ApiException(status));
            }
        }
    }
}
