/*
 * Groups an event source and an event sink, both keyed by EventType.EventKey, in two public
 * mutable fields.
 */
package app.core;

public final class EventQueues {
   public EventSource<EventType.EventKey, ?> callbackQueue;
   public EventSink<EventType.EventKey, ?> eventQueue;
}
