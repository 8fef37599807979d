/*
 * Handler task that registers a client's PortCallback, and delivers the port at once if the
 * service already has one.
 */
package com.prirono.android.service;

import android.os.RemoteException;

final class RegisterPortCallbackTask implements Runnable {

    final StreamService service;

    final PortCallback callback;

    RegisterPortCallbackTask(StreamService streamService, PortCallback portCallback)
    {
        service = streamService;
        callback = portCallback;
    }

    @Override
    public final void run()
    {
        // port stays 0 until SetPortTask stores a value. A callback registered before that is only
        // stored, and SetPortTask delivers the port to it later.
        if (service.port > 0)
        {
            try
            {
                callback.setPort(service.port);
                // The callback is added only after a successful delivery, so a dead client is not
                // kept.
                service.portCallbacks.add(callback);
            }
            catch (RemoteException e)
            {
                service.logger.log("OCTOSERVICE", "We tried to setPort but the activity is already dead.");
            }
        }
        else
        {
            service.portCallbacks.add(callback);
        }
    }
}
