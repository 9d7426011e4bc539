/*
 * Listener contract extending Callbacks.Listener, with onData taking ResourceData and a
 * no-argument onFinish.
 */
package app.core;

public interface ResourceListener extends Callbacks.Listener {
    void onData(ResourceData data);

    void onFinish();
}
