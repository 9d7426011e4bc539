/*
 * Runs a database lookup as a Callable so it can be submitted to an executor. Each call first runs
 * ensureReady on the client's host, then queries the host's database with the request's appId and
 * the stored package name and tag, returning the query result unchanged.
 */
package app.core;

import java.util.concurrent.Callable;

final class ResultFetchCallable implements Callable<Object> {
    private final String packageName;
    private final String tag;
    private final AppMetadata request;
    private final AppServices client;

    ResultFetchCallable(AppServices client, AppMetadata request, String packageName, String tag) {
        this.client = client;
        this.request = request;
        this.packageName = packageName;
        this.tag = tag;
    }

    @Override
    public final Object call() throws Exception {
        client.host.ensureReady();
        return client.host.getDatabase().query(request.appId, this.packageName, this.tag);
    }
}
