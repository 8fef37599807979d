package app.net;

import java.io.IOException;

/**
 * A platform channel (socket or listening socket) that a TcpSelector multiplexes: it is switched
 * to non-blocking mode with configureNonBlocking, registered with a selector through createChannel,
 * bound with bind, and released with stop.
 */
public interface ProxyChannel extends StoppableResource {

    /**
     * Registers this channel with the selector; null when the channel is closed.
     */
    AbstractHandler createChannel(BaseChannel selector);

    /** Switches the channel to non-blocking mode. */
    void configureNonBlocking();

    /** Binds the local end to the endpoint; null binds to any port. */
    void bind(Endpoint endpoint) throws IOException;

    /** Sets SO_REUSEADDR. */
    void setReuseAddress(boolean reuseAddress);

    /** The local endpoint, once bound; null before. */
    Endpoint getLocalAddress();
}
