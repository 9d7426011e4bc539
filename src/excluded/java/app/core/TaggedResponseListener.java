/*
 * ResponseListener that forwards the request code, error and response bytes to the bridge's
 * handleResponse together with a tag fixed at construction, and drops the data string and headers.
 */
package app.core;

import java.util.List;
import java.util.Map;

final class TaggedResponseListener implements ResponseListener {
    private final ServiceBridge bridge;
    private final String tag;

    TaggedResponseListener(ServiceBridge bridge, String tag) {
        this.bridge = bridge;
        this.tag = tag;
    }

    @Override
    public final void deliver(String data, int request, Throwable throwable,
                              byte[] response, Map<String, List<String>> headers) {
        this.bridge.handleResponse(request, throwable, response, this.tag);
    }
}
