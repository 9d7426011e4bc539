/*
 * Uploads one AppMetadata through the owner's service after the service's readiness check runs.
 */
package app.core;

final class UploadTask implements Runnable {
    private final AppServices owner;
    private final AppMetadata result;

    UploadTask(AppServices appServices, AppMetadata appMetadata) {
        this.owner = appServices;
        this.result = appMetadata;
    }

    @Override
    public final void run() {
        this.owner.service.ensureReady();
        this.owner.service.upload(this.result);
    }
}
