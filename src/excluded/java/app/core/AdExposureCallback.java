/*
 * Ties one ad unit id to an AdService callback, so an exposure notification starts exposure
 * tracking for that unit through the service.
 */
package app.core;

import android.os.RemoteException;

final class AdExposureCallback extends AdService.AdCallbackStub {
    private final String adUnitId;
    private final AdService adService;
    AdExposureCallback(AdService enclosingService, String adUnitId) {
        // AdCallbackStub is an inner class of AdService, so it must be built with the enclosing
        // instance.
        enclosingService.super();
        this.adService = enclosingService;
        this.adUnitId = adUnitId;
    }

    @Override
    final void notifyExposure() throws RemoteException {
        this.adService.service.beginAdUnitExposure(this.adUnitId, this.exposureId);
    }
}
