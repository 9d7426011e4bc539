/*
 * Server-side binder base for the certificate-data interface. asInterface turns an IBinder into a
 * CertData, and dispatchTransaction answers incoming calls by invoking the subclass's getResult or
 * getCount and writing the answer into the reply parcel.
 */
package app.core;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class CertDataStub extends BinderBase implements CertData {
    public CertDataStub() {
        super("com.google.android.gms.common.internal.ICertData");
    }

    /**
     * A null binder gives null. A binder living in this process yields its own object, and a
     * remote one is wrapped in a CertDataProxy.
     */
    public static CertData asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface("com.google.android.gms.common.internal.ICertData");
        if (local instanceof CertData) {
            return (CertData) local;
        }
        return new CertDataProxy(binder);
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
        int count;
        switch (code) {
            case 1:
                CertPayload result = getResult();
                // The no-exception header goes first so the caller can read the status before the
                // payload.
                reply.writeNoException();
                ParcelWriter.write(reply, result);
                return true;
            case 2:
                count = getCount();
                reply.writeNoException();
                reply.writeInt(count);
                return true;
            // Returning false reports that this code was not handled here.
            default:
                return false;
        }
    }
}
