/*
 * Client-side proxy for PortCallback. setPort writes the interface token and then the port, and
 * sends transaction 1 to the remote object.
 */
package com.prirono.android.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class PortCallbackProxy implements PortCallback {

    PortCallbackProxy(IBinder iBinder)
    {
        remote = iBinder;
    }

    @Override
    public final void setPort(int i) throws RemoteException {
        Parcel data = Parcel.obtain();

        try
        {
            data.writeInterfaceToken("com.prirono.android.service.ISetPortCallback");

            data.writeInt(i);

            // Flag 1 makes the call one-way, so SetPortTask on the service handler does not wait
            // on the client. PortCallbackStub reads the token before the int, so they must be
            // written in that order.
            remote.transact(1, data, null, 1);
        }
        finally
        {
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
