package app.net;

import app.core.OctoBuffer;
import app.operation.Outcome;
import app.operation.SyncTSComponent;

/**
   Closes a socket only after its input has reached end of stream.
   Pending input is drained first; if EOF has not arrived yet, a
   listener keeps draining and a three-minute timer forces the close.
 */
public final class SocketCloser {
  private final static Outcome finError = new Outcome("CarefulSocketCloser waited in vain for FIN");

  static Outcome getFinError() {
    return finError;
  }

  public static void closeGracefully(Channel socket,OctoBuffer scratch) {
    socket.flushOutput();

    // Close handling is scheduled only when the socket is still open and draining stopped without
    // reaching end of stream.
    if (!socket.isShutDown() && !drain(socket,scratch)) {
      final SyncTSComponent control = socket.getContext();
      CarefulSocketCloser closer = new CarefulSocketCloser(socket);
      // 180000 ms is the three-minute limit after which CarefulSocketCloser forces the close.
      control.scheduleDelayed(180000,closer);
      socket.addRunnable(control.wrapRunnable(closer));
      control.scheduleShutdown(socket);
      socket.setReadHandler(new EventNotifier(socket, scratch));
    }
  }

  /**
   * Closes a Channel gracefully; any other sink is closed directly.
   */
  public static void close(ChannelSink canBeOpen) {
	  // Channels get a fresh scratch buffer; any other sink goes straight to onBegin() with no
	  // draining.
	  if(canBeOpen instanceof Channel) SocketCloser.closeGracefully((Channel) canBeOpen,new OctoBuffer());
	  else canBeOpen.onBegin();
  }

  static boolean tryDrain(Channel c, OctoBuffer ob) {
    return drain(c, ob);
  }

  /** Reads until no data is available (false) or end of stream, which closes the socket (true). */
  private static boolean drain(Channel socket,OctoBuffer scratch)
  {
    for (;;) {
      scratch.clear();
      // Each pass reads at most 10000 bytes, or the scratch buffer's getFlags() if that is
      // smaller.
      int numRead = socket.read(scratch,Math.min(10000,scratch.getFlags()));
      if (numRead == 0)
        return false;
      if (numRead < 0) {
        socket.onBegin();
        return true;
      }
    }
  }
}
