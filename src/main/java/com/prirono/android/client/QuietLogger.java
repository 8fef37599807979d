/*
 * Logger that drops every message; ClientFactory holds one instance of it.
 */
package com.prirono.android.client;

import app.platform.session.SessionCallback;

final class QuietLogger implements SessionCallback {

    @Override
    public final void log(String category, String message) {
        // don't log
    }
}
