/*
 * Handler task for a newly registered client's ErrorCallback. client stays null when onCreate's
 * install fails; in that case onError is called at once, and otherwise the callback is kept in
 * errorCallbacks.
 */
package com.prirono.android.service;

import android.os.RemoteException;

final class SendErrorTask implements Runnable {

    final StreamService service;

    final ErrorCallback errorCallback;

    SendErrorTask(StreamService streamService, ErrorCallback errorCallback)
    {
        service = streamService;
        this.errorCallback= errorCallback;
    }

    @Override
    public final void run()
    {
        if (service.client == null)
        {
            try
            {
                errorCallback.onError();
            }
            catch (RemoteException e)
            {
                service.logger.log("OCTOSERVICE", "We tried to send an error but the activity is already dead.");
            }
        }
        else
        {
            service.errorCallbacks.add(errorCallback);
        }
    }
}
