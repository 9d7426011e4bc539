/*
 * Runs one app-instance-id request against the owner's bound service while holding the shared
 * result holder's lock. It stores the returned id in the holder and, when non-null, in app state
 * and storage, then notifies a waiter on the holder.
 */
package app.core;

import android.os.RemoteException;

import java.util.concurrent.atomic.AtomicReference;

final class FetchAppInstanceIdTask implements Runnable {
   private final MeasurementServiceClient owner;
   private final AtomicReference resultHolder;
   private final RequestContext callback;

   FetchAppInstanceIdTask(MeasurementServiceClient owner, AtomicReference holder, RequestContext callback) {
      this.owner = owner;
      this.resultHolder = holder;
      this.callback = callback;
   }

   @Override
   public final void run() {
      // Holding this lock is required for the notify call in the finally block.
      synchronized(this.resultHolder) {
         try {
            MeasurementService service = this.owner.service;
            if (service == null) {
               this.owner.log().error().log("Failed to get app instance id");
               return;
            }

            this.resultHolder.set(service.getAppInstanceId(this.callback));
            String appInstanceId = (String)this.resultHolder.get();
            if (appInstanceId != null) {
               this.owner.appState().setAppInstanceId(appInstanceId);
               this.owner.storage().appInstanceId.set(appInstanceId);
            }

            this.owner.recordServiceCall();
         } catch (RemoteException e) {
            this.owner.log().error().log("Failed to get app instance id", e);
         } finally {
            // Also runs on the null-service return and after a RemoteException, so a waiter is
            // woken whether or not a result was set.
            this.resultHolder.notify();
         }

      }
   }
}
