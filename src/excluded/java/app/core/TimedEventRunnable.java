/*
 * Defers one event report: when run, it passes the stored event name and the timestamp fixed at
 * construction to the EventTracker.
 */
package app.core;

final class TimedEventRunnable implements Runnable {
    private final String eventName;
    private final EventTracker service;
    private final long timestamp;

    TimedEventRunnable(EventTracker service, String eventName, long timestamp) {
        this.service = service;
        this.eventName = eventName;
        this.timestamp = timestamp;
    }

    @Override
    public final void run() {
        service.onEvent(eventName, timestamp);
    }
}
