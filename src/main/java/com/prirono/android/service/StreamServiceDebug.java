/*
 * StreamService variant whose getLogger returns a DebugLogger, which ForwardingLogger then uses
 * for each message.
 */
package com.prirono.android.service;

import app.platform.session.SessionCallback;

public class StreamServiceDebug extends StreamService
{

    private static final SessionCallback debugLogger = new DebugLogger();

    @Override
    protected final SessionCallback getLogger()
    {
        return debugLogger;
    }

}
