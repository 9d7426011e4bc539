/*
 * Asks the owner's bound service to reset its data for the given request context. When no service
 * is bound or the remote call fails, it logs an error instead.
 */
package app.core;

import android.os.RemoteException;

final class ResetServiceDataTask implements Runnable {
   private final MeasurementServiceClient owner;
   private final RequestContext callback;

   ResetServiceDataTask(MeasurementServiceClient owner, RequestContext callback) {
      this.owner = owner;
      this.callback = callback;
   }

   @Override
   public final void run() {
      MeasurementService service = this.owner.service;
      if (service == null) {
         this.owner.log().error().log("Failed to reset data on the service; null service");
      } else {
         try {
            service.resetData(this.callback);
         } catch (RemoteException e) {
            this.owner.log().error().log("Failed to reset data on the service", e);
         }

         // Recorded even after a RemoteException, but not when the service is null.
         this.owner.recordServiceCall();
      }
   }
}
