/*
 * Sends the stored Bundle to the remote service's setConditionalUserProperty along with the origin
 * inherited from AdCallbackStub, and does so only when execute runs.
 */
package app.core;

import android.os.Bundle;
import android.os.RemoteException;

final class SetUserPropertyTask extends AdService.AdCallbackStub {
    private final AdService owner;
    private final Bundle params;

    SetUserPropertyTask(AdService adService, Bundle bundle) {
        adService.super();
        this.owner = adService;
        this.params = bundle;
    }

    @Override
    final void execute() throws RemoteException {
        this.owner.service.setConditionalUserProperty(this.params, this.origin);
    }
}
