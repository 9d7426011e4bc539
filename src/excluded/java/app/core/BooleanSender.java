/*
 * Forwards each boolean from a state monitor to the owner's handler as a message whose what code
 * is 1 and whose object is the boxed value.
 */
package app.core;

final class BooleanSender implements StateMonitor.BooleanListener {
    private final ClientHolder owner;

    @Override
    public final void sendValue(boolean z) {
        this.owner.handler.sendMessage(this.owner.handler.obtainMessage(1, Boolean.valueOf(z)));
    }

    BooleanSender(ClientHolder owner) {
        this.owner = owner;
    }
}
