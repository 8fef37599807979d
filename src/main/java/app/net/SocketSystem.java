/*
 * Holds per-stream-manager socket state: a lazily created RelayChannel, a TCP socket counter and a
 * random generator. A socket system whose settings are the stream manager's logger is the root and
 * makes its own generator; any other takes the root's, found through the logger's timeline.
 * connect opens the first packet-capable address the proxy configuration can route.
 */
package app.net;

import app.core.ByteUtil;
import app.operation.SyncTSComponent;
import java.util.Random;

/** Socket system of a stream manager. Socket systems of one stream manager
  * share the root's random generator.
  */
public final class SocketSystem {

    public RelayChannel connector;
    private FlowListener tcpSockets;
    private final Runnable resetTask = new TcpSocketCountReleaseTask(this);
    public final SyncTSComponent settings;
    public final StreamManager system;
    public final SocketSystem root;
    public final RandomShortGenerator randomGen;

    /** Constructor: Creates a new SocketSystem
      * @param system The stream manager owning this socket system.
      * @param settings The component this socket system belongs to.
      */
    public SocketSystem(StreamManager system, SyncTSComponent settings) {
        if (settings == null) Assert.assertThat(settings != null, "prirono.socket3.SocketSystem.java(SocketSystem.java:331)");
        if (system == null) Assert.assertThat(system != null, "prirono.socket3.SocketSystem.java(SocketSystem.java:332)");
        this.settings = settings;
        this.system = system;
        // Root status is decided by reference identity. A non-root copies both root and randomGen
        // from the root, so it uses the same generator.
        if (settings != system.logger) {
            root = system.logger.getTimeline();
            randomGen = root.randomGen;
        } else {
            root = this;
            Random rng = ByteUtil.RANDOM;
            randomGen = new RandomShortGenerator(rng);
        }
    }

    /** Returns the TCP socket counter of the given socket system.
      */
    public static FlowListener getTcpSockets(SocketSystem system) {
        return system.tcpSockets;
    }



    public static void start(Channel packetBase) {
        SyncTSComponent pipe = packetBase.getContext();
        SocketSystem socketSystem = pipe.getTimeline();
        // The counter is created once per socket system on the first start, and every start then
        // consumes one unit from it and registers resetTask on the channel.
        if (socketSystem.tcpSockets == null) {
            socketSystem.tcpSockets = pipe.getPendingLoop().schedule("tcpSockets", 4294967300L);
        }
        socketSystem.tcpSockets.consumeWindow(1L);
        packetBase.addRunnable(socketSystem.resetTask);
    }

    public final RelayChannel getConnector() {
        if (connector == null) {
            connector = new RelayChannel(settings);
        }
        return connector;
    }

    public final StreamConnector connect(AddressSet alternatives) {
        ProxyConfig proxyConfig = system.getRoute();
        AbstractConnectionMethod[] addresses = alternatives.getAddresses();
        for (int i = 0; i < addresses.length; i++) {
            AbstractConnectionMethod socketAddress = addresses[i];
            // Non-Codec addresses, and those the proxy configuration cannot resolve, are skipped.
            // If none remains, a connector to NULL_PACKET with status 40027 is returned instead of
            // null.
            if (socketAddress instanceof Codec) {
                ProxyConnectInfo _proxy = proxyConfig.resolve(socketAddress);
                if (_proxy != null)
                    return ((Codec)socketAddress).open(this, _proxy);
            }
        }
        return StreamConnector.create(this, NullAddress.NULL_PACKET, 40027);
    }

}
