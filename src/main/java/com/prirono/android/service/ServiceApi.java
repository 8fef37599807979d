/*
 * Binder interface through which a client registers a port callback and an error callback with the
 * service in one call.
 */
package com.prirono.android.service;

import android.os.IInterface;
import android.os.RemoteException;

public abstract interface ServiceApi extends IInterface {


    public abstract void register(PortCallback portCallback, ErrorCallback errorCallback) throws RemoteException;
}
