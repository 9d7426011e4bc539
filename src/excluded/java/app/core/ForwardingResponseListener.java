/*
 * ResponseListener that passes each delivered response, meaning the data, request code, error,
 * body bytes and header map, unchanged to the bridge's deliver method.
 */
package app.core;

import java.util.List;
import java.util.Map;

final class ForwardingResponseListener implements ResponseListener {
    private final ServiceBridge bridge;

    ForwardingResponseListener(ServiceBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public final void deliver(String data, int request,
                              Throwable throwable, byte[] bytes, Map<String, List<String>> map) {
        bridge.deliver(data, request, throwable, bytes, map);
    }
}
