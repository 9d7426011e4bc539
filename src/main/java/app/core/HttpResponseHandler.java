/*
 * Callback pair: a failure with type and message, or a response with status, header strings and
 * body.
 */
package app.core;

public interface HttpResponseHandler {
    void handleFailure(int type, String message);

    void onResponse(int code, String message, String etag, String cacheControl, String lastModified, String contentRange, String retryAfter, byte[] body);
}
