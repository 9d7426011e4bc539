/*
 * Contract with enqueue, taking a URL, handler and request details, plus cancel.
 */
package app.core;

public interface HttpCallback {
    void cancel();

    void enqueue(HttpResponseHandler responseHandle, String resourceUrl, String userAgent, String etag, boolean usePrivateIp);
}
