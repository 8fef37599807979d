/*
 * Connecting socket that holds the DualEndpoint it ends up with.
 */
package app.net;

import app.operation.ShutdownTarget;

public class StreamConnector extends ConnectingSocket {
    private DualEndpoint connection;

    public StreamConnector(SocketSystem system, Codec codec) {
        super(system, codec);
    }

    public static StreamConnector create(SocketSystem system, Codec codec, int mode) {
        StreamConnector connector = new StreamConnector(system, codec);
        // The connector is returned already failed with mode as its status.
        connector.failWithStatus(mode);
        return connector;
    }

    public final void setConnection(DualEndpoint c) {
        this.connection = c;
        // The connection is stored first, so it is already set when onSocketConnected runs.
        onSocketConnected((ShutdownTarget) c);
    }

    /** True once the connector has ended with its connection. */
    public final boolean isReady() {
        return connection != null && statusCode == 40001;
    }

    public final DualEndpoint getConnection() {
        return this.connection;
    }
}
