/*
 * A scheduled task whose dispatch calls back into the owning client's onScheduledTask.
 */
package app.core;

final class ForwardingTask extends ScheduledTask {
   private final MeasurementServiceClient owner;

   ForwardingTask(MeasurementServiceClient owner, SchedulerHost host) {
      super(host);
      this.owner = owner;
   }

   @Override
   public final void dispatch() {
      this.owner.onScheduledTask();
   }
}
