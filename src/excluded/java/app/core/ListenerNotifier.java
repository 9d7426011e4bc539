/*
 * Calls the owner's onCanceled on the executor thread, under the owner's lock, only if a listener
 * is still set.
 */
package app.core;

final class ListenerNotifier implements Runnable {

    private final CompletionListener owner;

    ListenerNotifier(CompletionListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        synchronized (owner.lock) {
            if (owner.listener != null) {
                owner.listener.onCanceled();
            }
        }
    }
}
