/*
 * Binder the service returns from onBind. register posts a port-registration task and then an
 * error-report task to the service handler, instead of touching service state on the calling
 * binder thread.
 */
package com.prirono.android.service;

final class StreamServiceBinder extends ServiceStub
{

    final StreamService service;

    StreamServiceBinder(StreamService streamService)
    {
        service = streamService;
    }

    @Override
    public final void register(PortCallback portCallback, ErrorCallback errorCallback)
    {
        service.handler.post(new RegisterPortCallbackTask(service, portCallback));

        service.handler.post(new SendErrorTask(service, errorCallback));
    }

}
