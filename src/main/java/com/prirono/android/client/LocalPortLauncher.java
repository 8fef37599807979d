/*
 * Launcher for an externally configured endpoint. launch reports the fixed host and port at once
 * to the listener and the PortListener, with no service start or binding.
 */
package com.prirono.android.client;

import app.net.callbacks.NameCountCallback;
import app.net.callbacks.NameCountCallbackReceiver;

final class LocalPortLauncher implements NameCountCallbackReceiver {
    final String host;
    final int port;
    final PortListener portListener;

    LocalPortLauncher(final String host, final int port, final PortListener portListener) {
        this.host = host;
        this.port = port;
        this.portListener = portListener;
    }

    @Override
    public final void launch(final NameCountCallback listener) {
        final String logTag = ClientFactory.logTag;
        listener.onName(host, port);
        portListener.setPort(port);
    }
}
