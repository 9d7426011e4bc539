/*
 * Hands a user attribute and AppMetadata to the owner's service after the readiness check, picking
 * the method by the attribute's value.
 */
package app.core;

final class DispatchTask implements Runnable {
    private final AppServices owner;
    private final UserAttribute request;
    private final AppMetadata result;

    DispatchTask(AppServices appServices, UserAttribute userAttribute, AppMetadata appMetadata) {
        this.owner = appServices;
        this.request = userAttribute;
        this.result = appMetadata;
    }

    @Override
    public final void run() {
        this.owner.service.ensureReady();
        // A null value goes to deliver; any non-null value goes to dispatch.
        if (this.request.getValue() == null) {
            this.owner.service.deliver(this.request, this.result);
        } else {
            this.owner.service.dispatch(this.request, this.result);
        }
    }
}
