/*
 * Handles Android's callbacks for the binding made in ClientLauncher.launch. On connect it wraps
 * the binder, stores it in the launcher and registers the launcher's port and shutdown receivers.
 * A remote failure during registration, or a later disconnect, reports serviceFailed and unbinds
 * the launcher's own connection.
 */
package com.prirono.android.client;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import app.protocol.ProblemFactory;
import app.session.SessionUtil;

import com.prirono.android.service.ServiceStub;

final class ClientServiceConnection implements ServiceConnection {
    final ClientLauncher launcher;

    ClientServiceConnection(final ClientLauncher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void onServiceConnected(ComponentName className, IBinder service) {
        // Stored on the launcher before register is called, so the launcher already holds the
        // service if registration throws.
        launcher.service = ServiceStub.asInterface(service);
        try {
            launcher.service.register(launcher.portReceiver, launcher.shutdownReceiver);
        }
        catch (RemoteException e) {
            launcher.logger.log("OCTOSTARTSTOP", "Error starting Prirono service");
            launcher.dispatchError(SessionUtil.asDetails(ProblemFactory.serviceFailed()));
            launcher.context.unbindService(launcher.serviceConnection);
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName className) {
        launcher.dispatchError(SessionUtil.asDetails(ProblemFactory.serviceFailed()));
        launcher.context.unbindService(launcher.serviceConnection);
    }
}
