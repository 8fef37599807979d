/*
 * Demultiplexes datagrams arriving on one socket. Packets from a route that is already known go to
 * the StreamSocket registered for it, and a SYN from a new route creates and registers such a
 * socket under the current listener. create returns a ReboundSession at once and schedules a
 * DispatcherStarter; the constructor hands the dispatcher to its stream through execute and
 * addRunnable, and run attaches the listener and adopts the stream. The listener is swapped
 * through setCurrentListener, releaseListener and relay, and checkUnused shuts the dispatcher down
 * once it has neither sockets nor a listener.
 */
package app.net;

import app.collections.ObjectHashMap;
import app.core.ChainedException;
import app.core.OctoBuffer;
import app.operation.ImmediateShutdown;

public final class PacketDispatcher extends ImmediateShutdown
    implements CallbackTarget, Runnable {
  final ObjectHashMap filterList = new ObjectHashMap();
  final DatagramSocketBase stream;
  private final Endpoint localAddr;
  final StreamManager ownerConfig;
  final SocketSystem owner;
  private ReboundSession currentListener;

  private PacketDispatcher(final SocketSystem owner,
      final AbstractRoute route,
      final ReboundSession listener) {
    super(owner.settings);
    // The handler is created first because the local endpoint and every later step read from it.
    stream = route.createHandlerFor(owner, this);
    localAddr = stream.getPacket().getEndpoint();
    ownerConfig = owner.system;
    this.owner = owner;
    currentListener = listener;
    stream.execute(this);
    stream.addRunnable(this);
  }

  PacketDispatcher(final SocketSystem owner, final AbstractRoute route,
      final ReboundSession listener, final byte unused) {
    this(owner, route, listener);
  }

  static BodyHolder create(
      final OctostreamProtocol s, final SocketSystem owner) {
    final ReboundSession lu = new ReboundSession(s, owner);
    final SocketSystem so = owner.root;
    so.settings.scheduleMT(
        new DispatcherStarter(so, s, lu));
    // The session is returned right away, before the scheduled starter has run.
    return lu;
  }

  static void checkUnused(final PacketDispatcher dispatcher) {
    // Both conditions are needed, since a dispatcher with live sockets or with a listener still
    // receives traffic.
    if (dispatcher.filterList.isEmpty() && dispatcher.currentListener == null) {
      if (dispatcher.ownerConfig.settings.enabled) {
        Log.logWithLevel(
            dispatcher + " is now unused and shuts down", 15, "socksys");
      }

      dispatcher.stream.onBegin();
      // Removing this packet's entry from datagramPending before shutdown leaves no pending entry
      // pointing at the shut-down dispatcher.
      synchronized (dispatcher.ownerConfig.datagramExecutor) {
        dispatcher.ownerConfig.datagramPending
            .remove(dispatcher.stream.getPacket());
      }
      dispatcher.shutdownWithCode(40120);
    }
  }

  static void setCurrentListener(final PacketDispatcher dispatcher,
      final ReboundSession listener) {
    dispatcher.currentListener = listener;
  }

  static void releaseListener(final PacketDispatcher dispatcher,
      final ReboundSession listener) {
    // Only the current listener may release itself. The clearing is deferred to a
    // ListenerClearTask on the owner's scheduler rather than done here.
    if (listener != dispatcher.currentListener) {
      Assert.assertThat(false,
          "examplevendor.socket3.stream.octostream.DispatchOctostream.java(DispatchOctostream.java:222)");
    }
    dispatcher.owner.settings.scheduleMT(new ListenerClearTask(dispatcher));
  }

  /**
   * Runs on the listener's component: once the listener has shut down, the dispatcher lets go of
   * it.
   */
  static void relay(final PacketDispatcher dispatcher, final ReboundSession listener) {
    listener.addRunnable(new ListenerReleaseTask(dispatcher, listener));
  }

  @Override
  public final void onResult(final ReceivedDatagram r) {
    // A datagram whose route already has a socket goes straight to that socket and processing
    // ends.
    final StreamSocket c = (StreamSocket) filterList.transform(r);
    if (c != null) {
      c.onResult(r);
      return;
    }

    final OctoBuffer buffer = r.getBuffer();
    // An empty payload from a sender with no socket is treated as a reset and is dropped without a
    // reply.
    if (buffer.isEmpty()) {
      if (ownerConfig.settings.enabled) {
        final String reason = "Discarding RESET " + r + ": Unknown sender";
        Log.logWithLevelArg(reason, 15, "octostrm", reason);
      }

      r.recycle();
      return;
    }

    String fail = null;
    Destination f = null;
    final ReboundSession l = currentListener;
    // The loop body runs once; it only picks the first reason to reject, checked in this order:
    // shutdown, no listener, IP filter, then decoding.
    while (true) {
      if (isShutDown()) fail = "Dispatcher has been shut down";
      else if (l == null) fail = "No current listener";
      else if (l.tunnelSettings != null &&
          !l.tunnelSettings.matches(r.getSourceAddress())) {
        fail = "Rejected by IP filter";
      }

      else try {
        // Only a SYN packet creates a StreamSocket. It is registered under the route so
        // later datagrams reach it.
        f = l.sink.decode(buffer.slice(), null, null);
        if (f.isSyn()) {
          final AbstractRoute route = r.getDecoded();
          r.recycle();
          final StreamSocket c3 = new StreamSocket(
              stream, l.host, l.spec,
              new OctostreamProtocol(route, l.sink, null),
              owner.settings.wrapCancellable(
                  new CounterUnregisterTask(this, route)));
          // The socket is put in filterList before it handles the SYN and is offered to the
          // listener's context.
          filterList.put(route, c3);
          c3.handleIncoming(f);
          c3.tryAccept(l.context, null, l);
          return;
        }

        fail = "Not a SYN";
      } catch (final ChainedException ex) {
        fail = "Could not parse packet: " + ex;
        f = null;
      }

      break;
    }

    if (ownerConfig.settings.enabled) {
      final String msg = "Rejecting " + r + ": " + fail;
      // When decoding succeeded, the decoded frame is logged as the source; otherwise only the
      // text is logged.
      if (f == null) {
        Log.logMessage(msg, "octostrm");
      } else {
        Log.logWithSourceArg(f, msg, 15, "octostrm", msg);
      }
    }

    // The rejection reply reuses the incoming buffer: it is cleared, given the stream's header and
    // sent back before the datagram is recycled.
    buffer.clear();
    stream.alignHeader(buffer);
    r.reply(buffer);
    r.recycle();
  }

  @Override
  public final void run() {
    // The listener is attached first; the stream is added as a named child only if it has not
    // already shut down.
    if (currentListener != null) {
      currentListener.attachWithCallback(
        stream, "octostreambase", stream.getPacket());
    }

    if (!stream.isShutDown()) {
      addChildNamed(stream, "octostreambase");
    }
  }

  @Override
  public final String toString() {
    return "Octostream listener on " + stream.getPacket();
  }
}
