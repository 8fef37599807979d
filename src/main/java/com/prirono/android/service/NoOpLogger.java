/*
 * SessionCallback that drops every message; StreamService.getLogger returns one shared instance.
 */
package com.prirono.android.service;

import app.platform.session.SessionCallback;

final class NoOpLogger implements SessionCallback
{


    @Override
    public final void log(String tag, String message)
    {
        // no-op
    }
}
