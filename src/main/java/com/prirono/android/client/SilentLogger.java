/*
 * Logger that drops every message; ClientFactory holds one instance and uses it as create's
 * initial log sink.
 */
package com.prirono.android.client;

import app.platform.session.SessionCallback;

final class SilentLogger implements SessionCallback {

    @Override
    public final void log(String category, String message) {
        // do nothing.
    }
}
