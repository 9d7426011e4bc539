/*
 * Sends a user attribute through the owner to its bound service, sending null instead when the
 * clear flag is set. With no service bound, the data is dropped and an error is logged.
 */
package app.core;

final class SetUserAttributeTask implements Runnable {
   private final MeasurementServiceClient owner;
   private final boolean clearValue;
   private final UserAttribute attributeValue;
   private final RequestContext callback;

   SetUserAttributeTask(MeasurementServiceClient owner, boolean clearValue, UserAttribute attributeValue, RequestContext callback) {
      this.owner = owner;
      this.clearValue = clearValue;
      this.attributeValue = attributeValue;
      this.callback = callback;
   }

   @Override
   public final void run() {
      MeasurementService service = this.owner.service;
      if (service == null) {
         this.owner.log().error().log("Discarding data. Failed to set user attribute");
      } else {
         UserAttribute attribute;
         if (this.clearValue) {
            attribute = null;
         } else {
            attribute = this.attributeValue;
         }

         this.owner.sendUserAttribute(service, attribute, this.callback);
         // Not reached when the service is null, so that case records no call.
         this.owner.recordServiceCall();
      }
   }
}
