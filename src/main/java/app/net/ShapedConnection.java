package app.net;

import app.operation.SyncTSComponent;

/**
 * A shaped connection as its bandwidth settings see it: it can be held while its rate is
 * changed and then restarted.
 */
public interface ShapedConnection {

    SyncTSComponent getContext();

    /** Holds the connection: nothing more is sent until reset. */
    void stop();

    /** Restarts the connection with its current settings. */
    void reset();
}
