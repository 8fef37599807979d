/*
 * Handler task posted from StreamService.onUnbind that empties both callback sets, so no port
 * update reaches a client that has unbound.
 */
package com.prirono.android.service;

final class ClearCallbacksTask implements Runnable {

    final StreamService service;

    ClearCallbacksTask(StreamService streamService)
    {
        service = streamService;
    }

    @Override
    public final void run()
    {
        service.portCallbacks.clear();
        service.errorCallbacks.clear();
    }
}
