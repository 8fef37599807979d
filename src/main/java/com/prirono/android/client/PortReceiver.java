/*
 * Service callback that reports the port chosen by the service as a loopback endpoint to the
 * launch listener and then to the PortListener.
 */
package com.prirono.android.client;

import com.prirono.android.service.PortCallbackStub;

final class PortReceiver extends PortCallbackStub {
    final ClientLauncher launcher;

    PortReceiver(final ClientLauncher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void setPort(final int newPort) {
        launcher.logger.log("OCTOSTARTSTOP", "setPort called with:" + newPort);
        // Relies on ClientLauncher.launch having stored listener before the service calls back.
        launcher.listener.onName("127.0.0.1", newPort);
        launcher.portListener.setPort(newPort);
    }
}
