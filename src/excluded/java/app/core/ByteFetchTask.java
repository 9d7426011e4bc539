/*
 * Fetches bytes for an event record and key through the owner's network component and returns them
 * as the Callable's result.
 */
package app.core;

import java.util.concurrent.Callable;

final class ByteFetchTask implements Callable<byte[]> {
    private final AppServices owner;
    private final String key;
    private final EventRecord request;

    ByteFetchTask(AppServices appServices, EventRecord request, String key) {
        this.owner = appServices;
        this.request = request;
        this.key = key;
    }

    @Override
    public final byte[] call() throws Exception {
        // Readiness is checked before the network is used, and any exception from either step
        // propagates out of call.
        this.owner.service.ensureReady();
        return this.owner.service.network().fetch(this.request, this.key);
    }
}
