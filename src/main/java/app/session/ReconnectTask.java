/*
 * Delayed retry scheduled by retryConnect. It bumps progress, clears the connecting flag and calls
 * connectTo again with the same host and port.
 */
package app.session;

import app.net.Log;
public final class ReconnectTask implements Runnable {
    final ConnectionManager owner;
    private final String address;
    private final int port;

    ReconnectTask(ConnectionManager owner, String address, int port)
    {
        this.owner = owner;
        this.address = address;
        this.port = port;
    }

    @Override
    public final void run()
    {
        ConnectionManager.refreshProgress(owner);
        Log.logWithLevel("Re-connecting to the same addrees and port after wait.",15, "osys");
        // connecting is still set from the failed attempt, and without clearing it connectTo would
        // only log that a connection is in progress.
        ConnectionManager.clearConnecting(owner);
        ConnectionManager.connectTo(owner,address,port);
    }
}
