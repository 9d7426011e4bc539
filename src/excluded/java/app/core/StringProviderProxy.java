/*
 * Wraps an IBinder together with an interface descriptor string, both handed to RemoteProxyBase.
 */
package app.core;

import android.os.IBinder;

public final class StringProviderProxy extends RemoteProxyBase implements ServiceBinderInterface {
   StringProviderProxy(IBinder binder) {
      super(binder, "com.google.android.gms.measurement.api.internal.IStringProvider");
   }
}
