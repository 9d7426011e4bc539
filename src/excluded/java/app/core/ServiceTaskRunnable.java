/*
 * Runs one task on a ServiceBridge and then tells the bridge the task is finished.
 */
package app.core;

final class ServiceTaskRunnable implements Runnable {
    private final ServiceBridge service;
    private final AppContextHolder task;

    ServiceTaskRunnable(ServiceBridge service, AppContextHolder task) {
        this.service = service;
        this.task = task;
    }

    @Override
    public final void run() {
        service.processTask(this.task);
        // This is not in a finally block, so finishTask runs only when processTask returns
        // normally.
        this.service.finishTask();
    }
}
