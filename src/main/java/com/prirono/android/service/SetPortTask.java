/*
 * Handler task posted by StreamService.postPort that stores the new port and pushes it to every
 * registered PortCallback.
 */
package com.prirono.android.service;

import android.os.RemoteException;

import java.util.Iterator;

final class SetPortTask implements Runnable {

    final StreamService service;

    final int port;

    SetPortTask(StreamService streamService, int i)
    {
        service = streamService;
        port = i;
    }

    @Override
    public final void run()
    {
        // Storing the port first lets RegisterPortCallbackTask give later registrations this port
        // right away.
        service.port = port;
        Iterator iterator = service.portCallbacks.iterator();
        while (iterator.hasNext())
        {
            Object callback = iterator.next();
            try
            {
                ((PortCallback) callback).setPort(port);
            }
            catch (RemoteException e)
            {
                service.logger.log("OCTOSERVICE", "We tried to setPort but the activity is already dead.");
                // A callback whose process is gone is dropped. Removing it through the iterator,
                // not the set, keeps the loop valid.
                iterator.remove();
            }
        }
    }
}
