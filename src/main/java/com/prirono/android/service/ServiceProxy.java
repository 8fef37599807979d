/*
 * Client-side proxy for ServiceApi. register sends both callbacks' binders in transaction 1 and
 * waits for the reply.
 */
package com.prirono.android.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class ServiceProxy implements ServiceApi {

    ServiceProxy(IBinder iBinder)
    {
        remote = iBinder;
    }

    @Override
    public final void register(PortCallback portCallback, ErrorCallback errorCallback) throws RemoteException {
        IBinder liBinder = null;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try
        {
            data.writeInterfaceToken("com.prirono.android.service.IPrironoService");
            // A null callback is sent as a null binder. The port binder must come first because
            // ServiceStub reads the two in that order.
            data.writeStrongBinder(portCallback != null ? portCallback.asBinder() : null);
            data.writeStrongBinder(errorCallback != null ? errorCallback.asBinder() : liBinder);

            // Flags 0 make the call synchronous. readException rethrows an exception the service
            // side wrote into the reply, and the finally block recycles both parcels on every
            // path.
            remote.transact(1, data, reply, 0);
            reply.readException();
        }
        finally
        {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final IBinder asBinder()
    {
        return remote;
    }

    private IBinder remote;
}
