/*
 * Binder interface with a single argument-free onError call toward a client.
 */
package com.prirono.android.service;

import android.os.IInterface;
import android.os.RemoteException;

public abstract interface ErrorCallback extends IInterface {

    public abstract void onError() throws RemoteException;
}
