/*
 * Receiving side of ErrorCallback. A subclass implements onError, and onTransact turns an incoming
 * transaction 1 into that call.
 */
package com.prirono.android.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ErrorCallbackStub extends Binder implements
        ErrorCallback {

    public ErrorCallbackStub()
    {
        // Registering the descriptor lets queryLocalInterface return this object within the same
        // process, so ServiceStub uses it directly instead of wrapping it in a proxy.
        attachInterface(this, "com.prirono.android.service.IErrorCallback");
    }



    @Override
    public IBinder asBinder()
    {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        switch (code) {
            case INTERFACE_TRANSACTION:
                reply.writeString("com.prirono.android.service.IErrorCallback");
                return true;
            case 1: {
                data.enforceInterface("com.prirono.android.service.IErrorCallback");
                // No reply is written, which matches the one-way call from ErrorCallbackProxy;
                // other codes fall through to Binder's default handling.
                this.onError();
                return true;
            }
            default:
        }
        return super.onTransact(code, data, reply, flags);
    }

}
