/*
 * SessionCallback used by StreamServiceDebug; its log method discards every message.
 */
package com.prirono.android.service;

import app.platform.session.SessionCallback;

final class DebugLogger implements SessionCallback {

    @Override
    public final void log(String tag, String message) {
    }
}
