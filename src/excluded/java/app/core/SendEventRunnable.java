/*
 * Sends an event record under a key through the owner's service once the service's readiness check
 * has run.
 */
package app.core;

final class SendEventRunnable implements Runnable {
    private final AppServices owner;
    private final String key;
    private final EventRecord request;

    SendEventRunnable(AppServices appServices, EventRecord request, String key) {
        this.owner = appServices;
        this.request = request;
        this.key = key;
    }

    @Override
    public final void run() {
        // Readiness is checked first, on whatever thread runs this task.
        this.owner.service.ensureReady();
        this.owner.service.sendEvent(this.request, this.key);
    }
}
