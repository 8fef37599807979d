/*
 * Task that calls stopSelf on the service; StreamService posts it under a token so that a bind can
 * cancel it.
 */
package com.prirono.android.service;

final class StopSelfTask implements Runnable {

    final StreamService service;

    StopSelfTask(StreamService streamService)
    {
        service = streamService;
    }

    @Override
    public final void run()
    {
        service.stopSelf();
    }
}
