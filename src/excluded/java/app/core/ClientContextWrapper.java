/*
 * Context that also keeps a ServiceBridge and hands out its analytics, config, measurement and
 * storage handles by delegating each getter to that bridge.
 */
package app.core;

import com.google.android.gms.common.internal.Preconditions;

class ClientContextWrapper extends ClientContext {

    /**
     * Shared with subclasses; each getter below asks this bridge for its handle on every call
     * instead of caching it.
     */
    protected final ServiceBridge bridge;

    ClientContextWrapper(ServiceBridge bridge) {
        super(bridge.getContext());
        Preconditions.checkNotNull(bridge);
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
