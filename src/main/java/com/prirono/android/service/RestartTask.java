/*
 * Task handed to the native client through runOnUiThread. It logs and, only while the service is
 * running, creates a fresh client with the same directory, watchdog, monitor and logger.
 */
package com.prirono.android.service;

import app.platform.session.octo.SessionFactory;

final class RestartTask implements Runnable {

    final StreamService service;

    RestartTask(StreamService streamService)
    {
        service = streamService;
    }

    @Override
    public final void run()
    {
        service.logger.log("OCTOSERVICE", "Prirono client has shut down - restarting");

        // onDestroy clears running, so no new client is created once the service is being
        // destroyed.
        if (service.running)
        {
            service.client = SessionFactory.create(service.installDir, service.watchdog, service.networkMonitor, service.logger);

        }
    }
}
