/*
 * Client-side binder proxy for ErrorCallback. onError sends transaction 1 to the remote object,
 * carrying only the interface token.
 */
package com.prirono.android.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class ErrorCallbackProxy implements ErrorCallback {

    ErrorCallbackProxy(IBinder iBinder)
    {
        remote = iBinder;
    }

    @Override
    public final void onError() throws RemoteException {
        Parcel data = Parcel.obtain();

        try
        {
            data.writeInterfaceToken("com.prirono.android.service.IErrorCallback");
            // Flag 1 makes the call one-way, so there is no reply parcel and the caller does not
            // wait. The token must match ErrorCallbackStub's descriptor, or enforceInterface
            // rejects the call.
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
