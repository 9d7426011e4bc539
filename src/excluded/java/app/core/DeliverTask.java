/*
 * Delivers AppMetadata for a property request through the owner's service, choosing the service
 * method by whether the request's attribute carries a value.
 */
package app.core;

final class DeliverTask implements Runnable {
    private final AppServices owner;
    private final AppMetadata result;
    private final PropertyRequest request;

    DeliverTask(AppServices appServices, PropertyRequest request, AppMetadata appMetadata) {
        this.owner = appServices;
        this.request = request;
        this.result = appMetadata;
    }

    @Override
    public final void run() {
        this.owner.service.ensureReady();
        // A null attribute value goes to deliver; any non-null value, even an empty one, goes to
        // deliverAttributed.
        if (this.request.attribute.getValue() == null) {
            this.owner.service.deliver(this.request, this.result);
        } else {
            this.owner.service.deliverAttributed(this.request, this.result);
        }
    }
}
