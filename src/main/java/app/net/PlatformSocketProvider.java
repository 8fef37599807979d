package app.net;

import java.io.IOException;

/**
 * Makes the platform sockets and selectors a TcpSelector works with.
 */
public abstract class PlatformSocketProvider {

    public abstract BaseChannel newSelector() throws IOException;

    public abstract StreamProvider newServerChannel() throws IOException;

    public abstract PlatformSocket newSocketChannel() throws IOException;

    /** A new unconnected socket. */
    public final PlatformSocket createDefault() throws IOException {
        return newSocketChannel();
    }

    /**
     * A new socket, bound to the local endpoint when one is given.
     *
     * @param reuseAddress sets SO_REUSEADDR before binding
     */
    public final PlatformSocket createFor(boolean reuseAddress, Endpoint local) throws IOException {
        final PlatformSocket socket = newSocketChannel();
        if (local != null) {
            try {
                socket.setReuseAddress(reuseAddress);
                socket.bind(local);
            } catch (IOException e) {
                socket.stop();
                throw e;
            }
        }
        return socket;
    }

    /**
     * A listening socket bound to the endpoint (any port when null).
     *
     * @param reuseAddress sets SO_REUSEADDR before binding
     */
    public final StreamProvider connect(Endpoint address, boolean reuseAddress) throws IOException {
        final StreamProvider server = newServerChannel();
        try {
            server.setReuseAddress(reuseAddress);
            server.bind(address);
        } catch (IOException e) {
            server.stop();
            throw e;
        }
        return server;
    }
}
