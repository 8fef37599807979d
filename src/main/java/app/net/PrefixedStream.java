package app.net;

import app.core.OctoBuffer;

/**
 * When the endpoint is secure, each message carries a two-byte port prefix. Only endpoint, port
 * list and flag are fixed at construction.
 */
public final class PrefixedStream extends ListenerSocket {
    final PortEndpoint endpoint;
    private final int[] ports;
    final boolean prefixEnabled;

    PrefixedStream(PortEndpoint pe, SocketSystem socketSystem,
                   Transport socket, int[] ports) {
        super(socketSystem, socket);
        this.endpoint = pe;
        this.ports = ports;
        this.prefixEnabled = pe.isSecure();
    }

    @Override
    public final void onData(OctoBuffer ec, Channel con) {
        // A null buffer gets a fresh buffer holding the endpoint port as a short. A non-null
        // buffer must hold exactly two bytes, which are written back on the channel.
        if (prefixEnabled) {
            if (ec == null) {
                ec = new OctoBuffer(2, (byte) 0);
                ec.writeShort(endpoint.port);
            } else {
                if (ec.available() != 2) {
                    Assert.assertThat(false,
                            "acme.socket3.stream.SocketAddressPrefixstream.java(SocketAddressPrefixstream.java:227)");
                }
                // If fewer than two bytes go out, the message stops here: it is logged,
                // con.onBegin() runs and super.onMessage is skipped.
                if (con.write(ec.slice()) != 2) {
                    Log.logWithLevel("Could not write 2 bytes of prefix response on " + con,
                            12, "socksys");
                    con.onBegin();
                    return;
                }
            }
        }
        super.onData(ec, con);
    }

    @Override
    public final void onResult(final AbstractConnectionMethod socket) {
        // ports[0] is the current port. The endpoint is replaced only when the port or the host no
        // longer match.
        int currentPort = ports[0];
        if (currentPort != endpoint.port || !socket.equals(endpoint.host)) {
            super.onResult(new PortEndpoint((Transport) socket,
                                 currentPort, endpoint.attributes, (byte) 0));
        }
    }
}
