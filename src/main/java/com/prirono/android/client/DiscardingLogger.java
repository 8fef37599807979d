/*
 * Logger that ignores every message; it is the logger used by ClientLauncher's package
 * constructor.
 */
package com.prirono.android.client;

import app.platform.session.SessionCallback;

final class DiscardingLogger implements SessionCallback {

    @Override
    public final void log(String category, String message) {
        // nop
    }
}
