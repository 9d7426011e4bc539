/*
 * Turns an IBinder into an InstallReferrerService, either returning the in-process implementation
 * found for the referrer service descriptor or wrapping the binder in a proxy. Subclasses supply
 * the service itself.
 */
package app.core;

import android.os.IBinder;
import android.os.IInterface;

public abstract class InstallReferrerServiceStub extends BinderStub implements InstallReferrerService {
    public static InstallReferrerService asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        } else {
            IInterface local = binder.queryLocalInterface("com.google.android.finsky.externalreferrer.IGetInstallReferrerService");
            // A local object of the right type is used directly. Any other binder, such as one
            // from another process, gets a new InstallReferrerServiceProxy.
            return local instanceof InstallReferrerService ? (InstallReferrerService) local : new InstallReferrerServiceProxy(binder);
        }
    }

    protected InstallReferrerServiceStub() {
        super(null);
    }
}
