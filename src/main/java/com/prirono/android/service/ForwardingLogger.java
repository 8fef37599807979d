/*
 * SessionCallback that asks the service's getLogger() on every call, so a subclass such as
 * StreamServiceDebug decides where messages go.
 */
package com.prirono.android.service;

import app.platform.session.SessionCallback;

final class ForwardingLogger implements SessionCallback
{

    final StreamService service;

    ForwardingLogger(StreamService streamService)
    {
        service = streamService;
    }

    @Override
    public final void log(String tag, String message)
    {
        service.getLogger().log(tag, message);
    }
}
