/*
 * Callable that looks up the app state for one stored request through the bridge and returns that
 * state's app instance id.
 */
package app.core;

import java.util.concurrent.Callable;

final class AppInstanceIdCallable implements Callable {
    private final ServiceBridge bridge;
    private final AppMetadata appInfoRequest;

    AppInstanceIdCallable(ServiceBridge bridge, AppMetadata appInfoRequest) {
        this.bridge = bridge;
        this.appInfoRequest = appInfoRequest;
    }

    @Override
    public final Object call() throws Exception {
        AppMeasurementState appState = this.bridge.getAppState(this.appInfoRequest);
        // A missing app state is logged as an error and yields null rather than an exception, so
        // callers must handle a null result.
        if (appState == null) {
            this.bridge.getLogger().error().log("App info was null when attempting to get app instance id");
            return null;
        }
        return appState.getAppInstanceId();
    }
}
