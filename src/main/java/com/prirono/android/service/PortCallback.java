/*
 * Binder interface for delivering the service's port number to a bound client.
 */
package com.prirono.android.service;

import android.os.IInterface;
import android.os.RemoteException;

public abstract interface PortCallback extends IInterface {


    public abstract void setPort(int port) throws RemoteException;
}
