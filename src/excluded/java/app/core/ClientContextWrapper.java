package app.core;

import android.support.v4.media.session.ParcelableVolumeInfo$4;

class ClientContextWrapper extends ClientContext {

    protected final ServiceBridge bridge;

    /**
     * Each getter asks the bridge on every call. Nothing is cached here, so the wrapper always
     * reflects the bridge's current handles.
     */
    ClientContextWrapper(ServiceBridge bridge) {
        super(bridge.getContext());
        ParcelableVolumeInfo$4.ˏ(bridge);
        this.bridge = bridge;
    }

    public AnalyticsHandle getAnalytics() {
        return this.bridge.getAnalyticsHandle();
    }

    public ConfigHandle getConfig() {
        return this.bridge.getConfigHandle();
    }

    public MeasurementHandle getMeasurement() {
        return this.bridge.getMeasurementHandle();
    }

    public StorageHandle getStorage() {
        return this.bridge.getStorageHandle();
    }
}
