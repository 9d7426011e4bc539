/*
 * Wraps a CallbackRegistry.Listener so that running it on any executor or thread calls the
 * listener's onEvent.
 */
package app.core;

final class CallbackRunnable implements Runnable {
    private final CallbackRegistry.Listener listener;

    CallbackRunnable(CallbackRegistry.Listener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        this.listener.onEvent();
    }
}
