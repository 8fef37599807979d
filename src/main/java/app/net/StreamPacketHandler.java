/*
 * Per-socket callback that turns an accepted channel into a SplitSocket for the sink. When the
 * sink is unavailable, the socket gets onBegin instead. Otherwise a running socket is started with
 * the packetizer at index and is delivered only if it is still running afterwards.
 */
package app.net;

import app.core.OctoBuffer;

public final class StreamPacketHandler implements TransferCallback {
  final SplitFlow owner;
  private final Listener sink;
  private final SocketEntry[]  packetizers;
  private final int              index;

  StreamPacketHandler(SplitFlow owner, Listener sink, SocketEntry[] packetizers, int index) {
    this.owner = owner;
    this.sink = sink;
    this.packetizers = packetizers;
    this.index = index;
  }

  @Override public final void onData(OctoBuffer buf, Channel socket) {
   // Listener gone: drop the socket
   if (!sink.isAvailable())
     socket.onBegin();
   else if (socket.isStillRunning()) {
     final SplitSocket std = new SplitSocket(socket.getContext(), owner
       ,new StreamPacketAddress(socket.getRemoteEnd()), packetizers, sink.isAvailable());
     // start can stop the split socket, so opening streams and delivery wait for the check below.
     std.start(buf, packetizers[index], socket);
     // Hand over only if still running after the start
       if (std.isStillRunning()) {
         std.openStreams();
       sink.deliver(std);
       }
   }
  }
}
