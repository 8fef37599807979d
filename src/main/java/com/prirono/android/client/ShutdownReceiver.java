/*
 * Service callback for an unexpected client shutdown. It only logs through the launcher's logger
 * and reports nothing to the ClientListener.
 */
package com.prirono.android.client;

import com.prirono.android.service.ErrorCallbackStub;

final class ShutdownReceiver extends ErrorCallbackStub {
    final ClientLauncher launcher;

    ShutdownReceiver(final ClientLauncher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void onError() {
        launcher.logger.log("OCTOSTARTSTOP", "Prirono client has shutdown unexpectedly.");
    }
}
