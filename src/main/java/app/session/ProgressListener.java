/*
 * Launch callback given by ConnectionManager.setupPrirono. When the launched client reports a host
 * and port, it queues a DeferredConnect with them through the manager context's scheduleMT. The
 * notified flag starts false and is set only by markNotified.
 */
package app.session;

import app.net.callbacks.NameCountCallback;

public final class ProgressListener implements NameCountCallback {
    final ConnectionManager system;
    private boolean notified;

    ProgressListener(ConnectionManager system)
    {
        this.system = system;
        notified = false;
    }

    static boolean isNotified(ProgressListener listener)
    {
        return listener.notified;
    }

    static void markNotified(ProgressListener listener)
    {
        listener.notified = true;
    }

    @Override
    public final void onName(String host, int port)
    {
        system.context.scheduleMT(new DeferredConnect(this,host,port));
    }
}
