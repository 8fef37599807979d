/*
 * Opens a stream through a codec on another component's timeline and hands the connected socket to
 * this connector's context. The constructor schedules a GateTask on that component. connectNext
 * opens the stream and registers a TaskDispatcher on it. onConnected either moves the socket,
 * after which a ForwardingListener continues, or schedules a DeferredSendTask with the failure
 * reason on this context. Destroying it before a final outcome schedules a CancelConnectTask on
 * the other component.
 */
package app.net;

import app.operation.ResultCodes;
import app.operation.ShutdownReason;
import app.operation.CodedReason;
import app.operation.ShutdownReasons;
import app.operation.SyncTSComponent;
import app.core.OctoBuffer;

///
/// Opens a connection through a codec and moves the connected socket to this component.
///
public final class SocketAddressConnect extends StreamConnector {
  StreamConnector opened;
  final Codec codec;
  private final SyncTSComponent component;
  private final ProxyConnectInfo info;
  private final OctoBuffer buffer;

  SocketAddressConnect(Codec codec, SocketSystem socket3, SyncTSComponent component, ProxyConnectInfo info, OctoBuffer buffer) {
    super(socket3, codec);
    this.codec = codec;
    this.component = component;
    this.info = info;
    this.buffer = buffer;
    // If the component does not accept the task, the connector ends with code 40045.
    if (!component.scheduleMT(new GateTask(this))) {
      Log.logWithLevel("Connect to " + codec + " fails because " + component + " is shut down", 12,
          "socksys");
      shutdownWithCode(40045);
    }
  }

  static void connectNext(SocketAddressConnect socket) {
    socket.opened = socket.codec.open(socket.component.getTimeline(), socket.info, socket.buffer);
    // The codec must return a connector of another kind than this class.
    if ((socket.opened instanceof SocketAddressConnect)) {
      Assert.assertThat(false,
          "prirono.socket3.packet.SocketAddressPacket.java(SocketAddressPacket.java:112)");
    }
    socket.opened.addRunnable(new TaskDispatcher(socket));
  }

  static void onConnected(SocketAddressConnect socket) {
    CodedReason reason;
    if (socket.opened.isFinal()) {
      DualEndpoint connection = socket.opened.getConnection();
      // On success the socket is moved to this scheduler and ForwardingListener continues from there.
      if (!connection.connect(socket.context, new ForwardingListener(socket))) {
        Log.logWithLevel("Couldn't move freshly connected socket " + connection, 138, "socksys");
        // A socket that could not be moved counts as ABORTED.
        reason = ResultCodes.ABORTED;
      } else
        return;
    } else {
      // A non-final open passes on the opened connector's reason, tagged with a message.
      reason = ShutdownReasons.reasonWithMessage(socket.opened, "xcomponent packet");
    }
    socket.context.scheduleMT(new DeferredSendTask(socket, reason));
  }

  @Override
  protected final void onDestroy() {
    if (!isFinal()) this.component.scheduleMT(new CancelConnectTask(this));
  }
}
