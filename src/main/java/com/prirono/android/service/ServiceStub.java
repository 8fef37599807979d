/*
 * Service-side binder for ServiceApi. asInterface gives callers either the local object or a
 * ServiceProxy, and onTransact decodes transaction 1 into a register call with typed callbacks.
 * Subclasses such as StreamServiceBinder implement register.
 */
package com.prirono.android.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ServiceStub extends Binder implements ServiceApi {

    public ServiceStub()
    {
        // Attaching the descriptor is what lets asInterface's queryLocalInterface return this
        // object within the same process.
        attachInterface(this, "com.prirono.android.service.IPrironoService");
    }

    /**
     * Returns null for a null binder, the ServiceApi itself when the binder lives in this process,
     * and otherwise a ServiceProxy that marshals calls.
     */
    public static ServiceApi asInterface(IBinder binder)
    {
        if (binder == null) {
            return null;
        }

        IInterface iinterface = binder.queryLocalInterface("com.prirono.android.service.IPrironoService");
        if (iinterface != null && (iinterface instanceof ServiceApi)) {
            return (ServiceApi) iinterface;
        } else {
            return new ServiceProxy(binder);
        }
    }

    @Override
    public IBinder asBinder()
    {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        // The two known codes return true; the default branch passes on whatever Binder's own
        // onTransact returns.
        boolean flag = true;
        switch (code) {
            case INTERFACE_TRANSACTION:
                reply.writeString("com.prirono.android.service.IPrironoService");
                return flag;
            case 1: {
                // Throws if the parcel's token is not the IPrironoService descriptor.
                data.enforceInterface("com.prirono.android.service.IPrironoService");
                PortCallback portCallback;
                {
                    // Binders are read in the order ServiceProxy wrote them: port callback first,
                    // then error callback. A null binder gives a null callback, which reaches
                    // register unchanged.
                    IBinder getPortCallback = data.readStrongBinder();
                    if (getPortCallback == null) {
                        portCallback = null;
                    } else {
                        // A callback object from this process is used directly; one from another
                        // process is wrapped in PortCallbackProxy, so setPort becomes a binder
                        // call.
                        IInterface iinterface = getPortCallback.queryLocalInterface("com.prirono.android.service.ISetPortCallback");
                        if (iinterface != null && (iinterface instanceof PortCallback)) {
                            portCallback = (PortCallback) iinterface;
                        } else {
                            portCallback = new PortCallbackProxy(getPortCallback);
                        }
                    }
                }
                ErrorCallback errorCallback;
                {
                    IBinder error = data.readStrongBinder();
                    if (error == null) {
                        errorCallback = null;
                    } else {
                        // The error callback is unwrapped the same way, using ErrorCallbackProxy
                        // for remote objects.
                        IInterface iinterface = error.queryLocalInterface("com.prirono.android.service.IErrorCallback");
                        if (iinterface != null && (iinterface instanceof ErrorCallback)) {
                            errorCallback = (ErrorCallback) iinterface;
                        } else {
                            errorCallback = new ErrorCallbackProxy(error);
                        }
                    }
                }
                this.register(portCallback, errorCallback);
                // Marks success, so ServiceProxy's readException returns normally.
                reply.writeNoException();
                return flag;
            }
            default: {
                flag = super.onTransact(code, data, reply, flags);
                break;
            }
        }
        return flag;
    }

}
