/*
 * Forwards an activity-destroyed event to the remote service, wrapping the activity with
 * ObjectWrapper and tagging the call with the inherited callback id.
 */
package app.core;

import android.app.Activity;
import android.os.RemoteException;

final class ActivityDestroyedTask extends AdService.AdCallbackStub {
    private final Activity activity;
    private final AdService.ServiceHandle handle;

    ActivityDestroyedTask(AdService.ServiceHandle serviceHandle, Activity activity) {
        // AdCallbackStub is an inner class, so its constructor must be bound to the handle's
        // AdService instance.
        serviceHandle.adService.super();
        this.handle = serviceHandle;
        this.activity = activity;
    }

    @Override
    final void execute() throws RemoteException {
        this.handle.adService.service.onActivityDestroyed(ObjectWrapper.wrap(this.activity), this.callbackId);
    }
}
