/*
 * Forwards an activity's save-instance-state event to the remote service, passing the wrapped
 * activity, the state holder given at construction and the inherited callback id.
 */
package app.core;

import android.app.Activity;
import android.os.RemoteException;

final class SaveInstanceStateTask extends AdService.AdCallbackStub {
    private final AdService.ServiceHandle handle;
    private final Activity activity;
    private final InstanceStateHolder state;

    SaveInstanceStateTask(AdService.ServiceHandle serviceHandle, Activity activity, InstanceStateHolder stateHolder) {
        // The superclass is an inner class bound to the handle's AdService.
        serviceHandle.adService.super();
        this.handle = serviceHandle;
        this.activity = activity;
        this.state = stateHolder;
    }

    @Override
    final void execute() throws RemoteException {
        this.handle.adService.service.onActivitySaveInstanceState(ObjectWrapper.wrap(this.activity), this.state, this.callbackId);
    }
}
