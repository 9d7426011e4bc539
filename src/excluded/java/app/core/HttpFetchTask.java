/*
 * Runs one HTTP request on a worker thread and hands its outcome to a listener. run calls the
 * fetcher's beginRequest, opens a connection for the URL through the fetcher, adds any headers,
 * then reads the status code, header fields and body. On both the normal and the exception paths
 * it disconnects and then calls notifyResult, which posts the listener call to the fetcher's
 * callback runner.
 */
package app.core;

import androidx.annotation.WorkerThread;

import com.google.android.gms.common.internal.Preconditions;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

@WorkerThread
final class HttpFetchTask implements Runnable {
    private final HttpFetcher client;
    private final byte[] body;
    private final Map<String, String> headers;
    private final ResultListener listener;
    private final String requestId;
    private final URL url;

    public HttpFetchTask(HttpFetcher fetcher, String requestId, URL url, byte[] body, Map headers, ResultListener listener) {
        this.client = fetcher;
        // An empty request id or a null url or listener makes the constructor throw before the
        // remaining fields are set.
        Preconditions.checkNotEmpty(requestId);
        Preconditions.checkNotNull(url);
        Preconditions.checkNotNull(listener);
        this.url = url;
        this.body = null;
        this.listener = listener;
        this.requestId = requestId;
        this.headers = headers;
    }

    /**
     * Always calls beginRequest first and always disconnects the connection before reporting, on
     * success and on failure alike.
     */
    @Override
    public final void run() {
        this.client.beginRequest();
        HttpURLConnection httpURLConnection = null;
        int responseCode = 0;
        Map<String, List<String>> map = null;
        byte[] responseBody;
        try {
            httpURLConnection = this.client.openConnection(this.url);
            // Headers may be null, in which case the request carries no added properties.
            if (this.headers != null) {
                for (Map.Entry<String, String> entry : this.headers.entrySet()) {
                    httpURLConnection.addRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            // If the connection fails before a response arrives, responseCode stays 0 and the
            // header map stays null.
            responseCode = httpURLConnection.getResponseCode();
            map = httpURLConnection.getHeaderFields();
            responseBody = HttpFetcher.readResponseBody(this.client, httpURLConnection);
        } catch (IOException e) {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
            // An IOException is passed to the listener with a null body; the code is 0 if it
            // failed before the status line, or the real status if reading the body failed.
            notifyResult(responseCode, e, null, map);
            return;
        } catch (Throwable th) {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
            // Any other throwable still notifies the listener, with a null error and body, before
            // it is rethrown.
            notifyResult(responseCode, null, null, map);
            throw th;
        }
        if (httpURLConnection != null) {
            httpURLConnection.disconnect();
        }
        notifyResult(responseCode, null, responseBody, map);
    }

    /**
     * Posts to the client's callback runner, so the listener does not run on this worker thread.
     */
    private final void notifyResult(int responseCode, Exception error, byte[] responseBody, Map<String, List<String>> responseHeaders) {
        // The lambda captures all five values, so the listener sees them as they were when the
        // result was posted.
        this.client.getCallbackRunner().post(() -> this.listener.onResult(this.requestId, responseCode, error, responseBody, responseHeaders));
    }
}
