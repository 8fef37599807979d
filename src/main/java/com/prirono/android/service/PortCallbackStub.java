/*
 * Receiving side of PortCallback. A subclass implements setPort, and onTransact unpacks
 * transaction 1 into that call.
 */
package com.prirono.android.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class PortCallbackStub extends Binder implements PortCallback {

    public PortCallbackStub()
    {
        // The descriptor lets ServiceStub find this object through queryLocalInterface when client
        // and service share a process.
        attachInterface(this, "com.prirono.android.service.ISetPortCallback");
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
                reply.writeString("com.prirono.android.service.ISetPortCallback");
                return true;
            case 1: {
                data.enforceInterface("com.prirono.android.service.ISetPortCallback");
                // Checks the token, then reads the port PortCallbackProxy wrote. No reply is
                // written because the call is one-way; other codes go to Binder's default
                // handling.
                this.setPort(data.readInt());
                return true;
            }
            default:
                break;
        }

        return super.onTransact(code, data, reply, flags);
    }

}
