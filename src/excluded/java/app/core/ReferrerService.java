/*
 * Binder interface for a remote service whose five calls take a wrapped client object. Some calls
 * also take a key with a boolean or int, and return an int or a wrapped object. Every call can
 * throw RemoteException.
 */
package app.core;

import android.os.IInterface;
import android.os.RemoteException;

public interface ReferrerService extends IInterface {
    int updateFlag(WrappedObject client, String key, boolean enabled) throws RemoteException;

    WrappedObject fetchBundle(WrappedObject client, String key, int dimension) throws RemoteException;

    int removeFlag(WrappedObject client, String key, boolean enabled) throws RemoteException;

    int getVersion() throws RemoteException;

    WrappedObject getBundle(WrappedObject client, String key, int dimension) throws RemoteException;

}
