/*
 * Shutdown task that ClientFactory registers; it unbinds the launcher's service connection.
 */
package com.prirono.android.client;

final class UnbindTask implements Runnable {
    final ClientLauncher launcher;

    UnbindTask(final ClientLauncher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void run() {
        launcher.context.unbindService(launcher.serviceConnection);
    }
}
