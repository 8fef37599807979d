/*
 * Handles the result of opening a connection for a SplitBalancer. A live channel clears the
 * entry's ready flag and is added as a route with the received buffer. A shut-down channel is
 * logged, the port index's range is updated with the retry delay and the entry's handler is
 * closed.
 */
package app.net;

import app.core.OctoBuffer;

public final class OpenConnectionCallback implements TransferCallback {
    final SplitBalancer owner;
    private final SocketEntry connection;
    private final int portIndex;
    private final int retryDelay;
    OpenConnectionCallback(SplitBalancer owner, SocketEntry connection, int portIndex, int retryDelay) {
        this.owner = owner;
        this.connection = connection;
        this.portIndex = portIndex;
        this.retryDelay = retryDelay;
    }

    @Override
    public final void onData(OctoBuffer result, Channel listener) {
        if(!listener.isShutDown()) {
            this.connection.ready = false;
            this.owner.addRoute(this.connection, this.portIndex, result, listener);
        } else {
            Log.logWithLevel("Could not open new connection to "+this.connection.socket+": "+listener.statusText(), 0x8c, "split3");
            SplitBalancer.updateRange(this.owner, this.portIndex, this.retryDelay);
            this.connection.handler.close();
        }
    }
}
